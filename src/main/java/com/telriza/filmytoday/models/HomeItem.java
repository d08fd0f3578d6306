/*
 * Describes one block that groups a list of HomeSubItem entries, along with its type, title,
 * section, a scroll int, a more flag and a category. It is a Parcelable, but the parcel path
 * carries only type, title, section, scroll and more, which the Parcel constructor reads back in
 * the same order. On a rebuilt copy, items keeps its fresh empty list and category stays null.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class HomeItem implements Parcelable {
    private String type;
    private String title;
    private String section;
    private int scroll;
    private boolean more;
    /**
     * Starts as an empty list, so getItems returns non-null unless setItems is given null.
     * setItems stores the given reference as is.
     */
    private ArrayList<HomeSubItem> items = new ArrayList<>();
    private String category;

    public final String getCategory() {
        return category;
    }

    public final ArrayList<HomeSubItem> getItems() {
        return items;
    }

    public final boolean getMore() {
        return more;
    }

    public final int getScroll() {
        return scroll;
    }

    public final String getSection() {
        return section;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setItems(ArrayList<HomeSubItem> items) {
        this.items = items;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setScroll(int scroll) {
        this.scroll = scroll;
    }

    public final void setSection(String section) {
        this.section = section;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public HomeItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(title);
        parcel.writeString(section);
        parcel.writeInt(scroll);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader turns any
        // nonzero byte back into true.
        parcel.writeByte(more ? (byte) 1 : (byte) 0);
    }

    public HomeItem(Parcel parcel) {
        type = parcel.readString();
        title = parcel.readString();
        section = parcel.readString();
        // scroll is read as an int between section and more, matching its position in
        // writeToParcel.
        scroll = parcel.readInt();
        more = parcel.readByte() != 0;
    }

    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<HomeItem> {
        private CREATOR() {
        }

        @Override
        public HomeItem createFromParcel(Parcel parcel) {
            return new HomeItem(parcel);
        }

        @Override
        public HomeItem[] newArray(int i) {
            return new HomeItem[i];
        }
    }
}
