/*
 * Models one search result: a title, a link, a type string defaulting to "0", and a PageMap. The
 * PageMap's cse_thumbnail list holds CseImage entries, each with a source string and an int width
 * and height. None of these types is Parcelable; they are plain holders filled through setters.
 */
package com.telriza.filmytoday.models;

import java.util.ArrayList;

public final class SearchItem {
    private String title;
    private String link;
    /**
     * Starts as the string "0" rather than null, so getType returns a value even when nothing sets
     * it.
     */
    private String type = "0";
    private PageMap pagemap;

    public final String getLink() {
        return link;
    }

    public final PageMap getPagemap() {
        return pagemap;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setPagemap(PageMap pagemap) {
        this.pagemap = pagemap;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public static final class PageMap {
        /**
         * Starts empty. getCse_thumbnail returns this live list, so changes made through it show
         * up in this PageMap.
         */
        private ArrayList<CseImage> cse_thumbnail = new ArrayList<>();

        public final ArrayList<CseImage> getCse_thumbnail() {
            return cse_thumbnail;
        }

        public final void setCse_thumbnail(ArrayList<CseImage> cse_thumbnail) {
            this.cse_thumbnail = cse_thumbnail;
        }

        public static final class CseImage {
            private int height;
            private String src;
            private int width;

            public final int getHeight() {
                return height;
            }

            public final String getSrc() {
                return src;
            }

            public final int getWidth() {
                return width;
            }

            public final void setHeight(int height) {
                this.height = height;
            }

            public final void setSrc(String src) {
                this.src = src;
            }

            public final void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
