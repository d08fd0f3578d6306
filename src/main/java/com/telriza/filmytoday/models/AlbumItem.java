/*
 * Holds one album record (an id, a name, a url, a cover image, a category and extra text) and lets
 * it pass between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the six strings in the same fixed order. CREATOR is the static entry point the platform
 * uses to rebuild instances.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class AlbumItem implements Parcelable {

    /**
     * Android finds this field by its name CREATOR when it unparcels the object, so the field must
     * stay public, static and named exactly this way.
     */
    public static final CREATOR CREATOR = new CREATOR();

    private String aid;
    private String name;
    private String url;
    private String album_image;
    private String category;
    private String extra_info;

    /**
     * The no-argument constructor leaves every field null until the setters fill it in.
     */
    public AlbumItem() {
    }


    public final String getAid() {
        return this.aid;
    }

    public final String getAlbum_image() {
        return this.album_image;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getExtra_info() {
        return this.extra_info;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAid(String str) {
        this.aid = str;
    }

    public final void setAlbum_image(String str) {
        this.album_image = str;
    }

    public final void setCategory(String str) {
        this.category = str;
    }

    public final void setExtra_info(String str) {
        this.extra_info = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the parcel format: each writeString pairs with the readString at the same
        // position in the Parcel constructor, and a mismatch would shift values into the wrong
        // fields.
        parcel.writeString(this.aid);
        parcel.writeString(this.name);
        parcel.writeString(this.url);
        parcel.writeString(this.album_image);
        parcel.writeString(this.category);
        parcel.writeString(this.extra_info);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public AlbumItem(Parcel parcel) {
        this.aid = parcel.readString();
        this.name = parcel.readString();
        this.url = parcel.readString();
        this.album_image = parcel.readString();
        this.category = parcel.readString();
        this.extra_info = parcel.readString();
    }


    public static final class CREATOR implements Parcelable.Creator<AlbumItem> {

        private CREATOR() {
        }
        
        @Override
        public AlbumItem createFromParcel(Parcel parcel) {
            return new AlbumItem(parcel);
        }

        @Override
        public AlbumItem[] newArray(int i) {
            return new AlbumItem[i];
        }
    }
}
