/*
 * Holds one entry shown inside a HomeItem list: text fields such as title, name and category, an
 * image with a float aspect ratio, links and identifier strings. It is a Parcelable whose
 * writeToParcel and Parcel constructor cover all nine fields in one fixed order, so a copy rebuilt
 * through CREATOR carries the same values as the source.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class HomeSubItem implements Parcelable {
    private String title;
    private String image;
    private String url;
    private String aid;
    private String name;
    private String titleid;
    private String news_link;
    /**
     * Defaults to 1.0f when neither a setter nor the parcel supplies a value.
     */
    private float image_aspect = 1.0f;
    private String category;

    public final String getAid() {
        return aid;
    }

    public final String getCategory() {
        return category;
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

    public final String getNews_link() {
        return news_link;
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

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final void setCategory(String category) {
        this.category = category;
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

    public final void setNews_link(String news_link) {
        this.news_link = news_link;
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

    public HomeSubItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the order title, image, url, aid, name, titleid, news_link, image_aspect,
        // category. Parcel stores no field names, so the constructor below must read in this same
        // order. A one-step shift would, for example, put the image string into title.
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(url);
        parcel.writeString(aid);
        parcel.writeString(name);
        parcel.writeString(titleid);
        parcel.writeString(news_link);
        parcel.writeFloat(image_aspect);
        parcel.writeString(category);
    }

    /**
     * Rebuilds every field written by writeToParcel. The image_aspect read here overrides the 1.0f
     * default.
     */
    public HomeSubItem(Parcel parcel) {
        title = parcel.readString();
        image = parcel.readString();
        url = parcel.readString();
        aid = parcel.readString();
        name = parcel.readString();
        titleid = parcel.readString();
        news_link = parcel.readString();
        image_aspect = parcel.readFloat();
        category = parcel.readString();
    }

    /**
     * Static creator that Android finds by name. Its newArray returns an array whose slots are all
     * null.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<HomeSubItem> {
        private CREATOR() {
        }

        @Override
        public HomeSubItem createFromParcel(Parcel parcel) {
            return new HomeSubItem(parcel);
        }

        @Override
        public HomeSubItem[] newArray(int i) {
            return new HomeSubItem[i];
        }
    }
}
