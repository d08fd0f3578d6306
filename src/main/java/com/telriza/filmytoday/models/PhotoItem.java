/*
 * Carries a photo entry: a url, a double aspect ratio defaulting to 1, a section number, a
 * selected flag and several string fields. It can cross Android component boundaries as a
 * Parcelable. writeToParcel emits ten fields in a fixed order, and the Parcel constructor reads
 * them back the same way. The image field is not in that sequence, so a rebuilt copy has image
 * null. The selected flag is mutable state that callers toggle through setSelected.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class PhotoItem implements Parcelable {
    private String url;
    /**
     * This ratio is a double and is written with writeDouble. The initial value of 1 applies only
     * to objects made with the no-argument constructor, since the parcel path overwrites it.
     */
    private double aspect = 1;
    private int section;
    private String title;
    private boolean selected;
    private String pid;
    private String aid;
    private String titleid;
    private String name;
    private String type;
    private String image;

    public final String getAid() {
        return aid;
    }

    public final double getAspect() {
        return aspect;
    }

    public final String getImage() {
        return image;
    }

    public final String getName() {
        return name;
    }

    public final String getPid() {
        return pid;
    }

    public final int getSection() {
        return section;
    }

    public final boolean getSelected() {
        return selected;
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

    public final void setAspect(double aspect) {
        this.aspect = aspect;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setSection(int section) {
        this.section = section;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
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

    public PhotoItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeDouble(aspect);
        parcel.writeInt(section);
        parcel.writeString(title);
        // selected is encoded as a byte, 1 or 0, and the reader turns any nonzero byte back into
        // true. It sits between title and pid, so both sides must keep that position.
        parcel.writeByte(selected ? (byte) 1 : (byte) 0);
        parcel.writeString(pid);
        parcel.writeString(aid);
        parcel.writeString(titleid);
        parcel.writeString(name);
        parcel.writeString(type);
    }

    /**
     * Reads url, aspect, section, title, selected, pid, aid, titleid, name and type in write
     * order. image is left null.
     */
    public PhotoItem(Parcel parcel) {
        url = parcel.readString();
        aspect = parcel.readDouble();
        section = parcel.readInt();
        title = parcel.readString();
        selected = parcel.readByte() != 0;
        pid = parcel.readString();
        aid = parcel.readString();
        titleid = parcel.readString();
        name = parcel.readString();
        type = parcel.readString();
    }

    /**
     * Static creator that Android uses by name to rebuild PhotoItem objects and arrays of them.
     * newArray returns an array with every slot null.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<PhotoItem> {
        private CREATOR() {
        }

        @Override
        public PhotoItem createFromParcel(Parcel parcel) {
            return new PhotoItem(parcel);
        }

        @Override
        public PhotoItem[] newArray(int i) {
            return new PhotoItem[i];
        }
    }
}
