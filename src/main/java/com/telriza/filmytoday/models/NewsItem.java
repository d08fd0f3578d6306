/*
 * Holds one news entry: a title, an image with a float aspect ratio, a link, an id, a section
 * number and a nested NewsInfo body. Only title, image, image_aspect, news_link and id cross a
 * Parcel. On a copy rebuilt by CREATOR, section is 0 and news_info is null. NewsInfo points to a
 * NewsSplit, which holds a quote string and two string lists.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class NewsItem implements Parcelable {
    private String title;
    private String image;
    private float image_aspect = 1.0f;
    private String news_link;
    private String id;
    /**
     * NewsInfo is an inner, non-static class, so creating one in code needs an existing NewsItem,
     * as in item.new NewsInfo().
     */
    private NewsInfo news_info;
    private int section;

    public final String getId() {
        return id;
    }

    public final String getImage() {
        return image;
    }

    public final float getImage_aspect() {
        return image_aspect;
    }

    public final NewsInfo getNews_info() {
        return news_info;
    }

    public final String getNews_link() {
        return news_link;
    }

    public final int getSection() {
        return section;
    }

    public final String getTitle() {
        return title;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setImage_aspect(float image_aspect) {
        this.image_aspect = image_aspect;
    }

    public final void setNews_info(NewsInfo news_info) {
        this.news_info = news_info;
    }

    public final void setNews_link(String news_link) {
        this.news_link = news_link;
    }

    public final void setSection(int section) {
        this.section = section;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public NewsItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes five values in the order title, image, image_aspect, news_link, id, and the
        // Parcel constructor reads them in the same order. section and news_info are not part of
        // this sequence.
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeFloat(image_aspect);
        parcel.writeString(news_link);
        parcel.writeString(id);
    }

    public NewsItem(Parcel parcel) {
        title = parcel.readString();
        image = parcel.readString();
        // The float is read third, between image and news_link, and it replaces the 1.0f default.
        image_aspect = parcel.readFloat();
        news_link = parcel.readString();
        id = parcel.readString();
    }

    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<NewsItem> {
        private CREATOR() {
        }

        @Override
        public NewsItem createFromParcel(Parcel parcel) {
            return new NewsItem(parcel);
        }

        @Override
        public NewsItem[] newArray(int i) {
            return new NewsItem[i];
        }
    }

    /**
     * Pairs the raw content string with its NewsSplit breakdown. Both start null until a setter
     * fills them.
     */
    public final class NewsInfo {
        private String content;
        private NewsSplit news_split;

        public final String getContent() {
            return content;
        }

        public final NewsSplit getNews_split() {
            return news_split;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final void setNews_split(NewsSplit news_split) {
            this.news_split = news_split;
        }

        public NewsInfo() {
        }
    }

    public final class NewsSplit {
        private String quote;
        /**
         * rest and rest2 both start as empty lists, so callers can iterate them without a null
         * check unless a setter passes null.
         */
        private ArrayList<String> rest = new ArrayList<>();
        private ArrayList<String> rest2 = new ArrayList<>();

        public final String getQuote() {
            return quote;
        }

        public final ArrayList<String> getRest() {
            return rest;
        }

        public final ArrayList<String> getRest2() {
            return rest2;
        }

        public final void setQuote(String quote) {
            this.quote = quote;
        }

        public final void setRest(ArrayList<String> rest) {
            this.rest = rest;
        }

        public final void setRest2(ArrayList<String> rest2) {
            this.rest2 = rest2;
        }

        public NewsSplit() {
        }
    }
}
