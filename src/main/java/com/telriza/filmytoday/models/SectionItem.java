/*
 * Combines fields of several entry kinds in one Parcelable: a title and identifiers, an image with
 * a float aspect ratio, a news link and url, an int section and an int aid, a name, a list of
 * HomeSubItem slides and a NewsInfo body. writeToParcel flattens ten scalar fields, and the Parcel
 * constructor reads them back in the same order. slides and news_info stay outside the parcel and
 * are set only through setters. The nested NewsInfo and NewsSplit have the same shape as those in
 * NewsItem but are separate types, so a value of one cannot be assigned to the other.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SectionItem implements Parcelable {
    private String title;
    private String titleid;
    private String image;
    private float image_aspect = 1.0f;
    private String news_link;
    private String url;
    private String id;
    private int section;
    /**
     * aid is an int here, while the other models keep aid as a String. It is written with writeInt
     * as the ninth value, right after section.
     */
    private int aid;
    private String name;
    /**
     * Starts empty and is not parcelled, so a copy rebuilt by CREATOR has an empty slides list
     * whatever the source held.
     */
    private ArrayList<HomeSubItem> slides = new ArrayList<>();
    private NewsInfo news_info;

    public final int getAid() {
        return aid;
    }

    public final String getId() {
        return id;
    }

    public final String getImage() {
        return image;
    }

    public final float getImage_aspect() {
        return image_aspect;
    }

    public final String getName() {
        return name;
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

    public final ArrayList<HomeSubItem> getSlides() {
        return slides;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTitleid() {
        return titleid;
    }

    public final String getUrl() {
        return url;
    }

    public final void setAid(int aid) {
        this.aid = aid;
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

    public final void setName(String name) {
        this.name = name;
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

    public final void setSlides(ArrayList<HomeSubItem> slides) {
        this.slides = slides;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public SectionItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the order title, titleid, image, image_aspect, news_link, url, id, section, aid,
        // name. The two ints follow id back to back, so swapping them on only one side still reads
        // without error but exchanges the values. For example, section 3 and aid 7 would come back
        // as section 7 and aid 3.
        parcel.writeString(title);
        parcel.writeString(titleid);
        parcel.writeString(image);
        parcel.writeFloat(image_aspect);
        parcel.writeString(news_link);
        parcel.writeString(url);
        parcel.writeString(id);
        parcel.writeInt(section);
        parcel.writeInt(aid);
        parcel.writeString(name);
    }

    /**
     * Reads exactly the ten values written above. The image_aspect from the parcel replaces the
     * 1.0f default, and news_info stays null.
     */
    public SectionItem(Parcel parcel) {
        title = parcel.readString();
        titleid = parcel.readString();
        image = parcel.readString();
        image_aspect = parcel.readFloat();
        news_link = parcel.readString();
        url = parcel.readString();
        id = parcel.readString();
        section = parcel.readInt();
        aid = parcel.readInt();
        name = parcel.readString();
    }

    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<SectionItem> {
        private CREATOR() {
        }

        @Override
        public SectionItem createFromParcel(Parcel parcel) {
            return new SectionItem(parcel);
        }

        @Override
        public SectionItem[] newArray(int i) {
            return new SectionItem[i];
        }
    }

    /**
     * Inner class bound to an enclosing SectionItem, so creating one elsewhere needs section.new
     * NewsInfo(). It pairs content text with its NewsSplit, and both start null.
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
         * rest and rest2 start as empty lists, so they can be looped over without a null check
         * unless a setter stores null.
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
