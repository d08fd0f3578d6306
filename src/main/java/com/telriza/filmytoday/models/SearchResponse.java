/*
 * Wraps the list of SearchItem results. The list starts empty, so getItems is non-null until
 * setItems passes null.
 */
package com.telriza.filmytoday.models;

import java.util.ArrayList;

public final class SearchResponse {
    private ArrayList<SearchItem> items = new ArrayList<>();

    public final ArrayList<SearchItem> getItems() {
        return items;
    }

    public final void setItems(ArrayList<SearchItem> items) {
        this.items = items;
    }
}
