/*
 * A named tab with an integer id and a load flag that can be passed through an Android Parcel.
 * writeToParcel stores the name, then the id, then the flag as one byte, and the Parcel
 * constructor reads them back in that same order, which CREATOR uses to rebuild instances.
 */
package com.telriza.filmytoday.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public final class TabItem implements Parcelable {

    private String name;

    private int id;

    private boolean load;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final boolean getLoad() {
        return this.load;
    }

    public final void setLoad(boolean load) {
        this.load = load;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeInt(this.id);
        // Writes 1 for true and 0 for false; the reader treats any nonzero byte as true.
        parcel.writeByte(load ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild TabItem objects from a
     * Parcel.
     */
    public static final TabItem.CREATOR CREATOR = new TabItem.CREATOR(null);


    public TabItem(String name, int id, boolean load) {
        super();
        this.name = name;
        this.id = id;
        this.load = load;
    }

    // Default-argument bridge: bit 4 of the mask means "load" was omitted and defaults to false.
    public TabItem(String name, int id, boolean load, int mask, DefaultConstructorMarker marker) {
        this(name, id, (mask & 4) != 0 ? false : load);
    }

    public TabItem(Parcel parcel) {
        // Arguments are evaluated left to right, so the reads run as string, int, byte, matching
        // the write order; changing either side alone shifts every later field.
        this(parcel.readString(), parcel.readInt(), parcel.readByte() != 0);
    }

    public static final class CREATOR implements Creator<TabItem> {

        private CREATOR() {
        }

        public TabItem createFromParcel(Parcel parcel) {
            return new TabItem(parcel);
        }

        public TabItem[] newArray(int size) {
            return new TabItem[size];
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }
}
