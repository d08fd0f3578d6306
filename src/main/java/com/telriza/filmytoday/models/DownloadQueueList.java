/*
 * A mutable holder for one queued download: an id, a title and a URL, each a string that stays
 * null until its setter runs.
 */
package com.telriza.filmytoday.models;

public final class DownloadQueueList {

    private String id;
    private String title;
    private String url;

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }
}
