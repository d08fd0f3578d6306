/*
 * Holds five string fields of a featured entry and lets them move between Android components as a
 * Parcelable. Instances are filled through the setters after the no-argument constructor,
 * flattened by writeToParcel, and rebuilt by CREATOR, which calls the Parcel constructor. Both
 * sides must keep the same field order.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeaturedItem implements Parcelable {
    private String title;
    private String aid;
    private String titleid;
    private String url;
    private String type;

    public final String getAid() {
        return aid;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTitleid() {
        return titleid;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public FeaturedItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes title, aid, titleid, url and type in that order. The Parcel constructor reads
        // them back in exactly this sequence, so adding or moving a field here needs the same
        // change there, or values land in the wrong fields.
        parcel.writeString(title);
        parcel.writeString(aid);
        parcel.writeString(titleid);
        parcel.writeString(url);
        parcel.writeString(type);
    }

    public FeaturedItem(Parcel parcel) {
        title = parcel.readString();
        aid = parcel.readString();
        titleid = parcel.readString();
        url = parcel.readString();
        type = parcel.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<FeaturedItem> {
        private CREATOR() {
        }

        @Override
        public FeaturedItem createFromParcel(Parcel parcel) {
            return new FeaturedItem(parcel);
        }

        @Override
        public FeaturedItem[] newArray(int i) {
            return new FeaturedItem[i];
        }
    }
}
