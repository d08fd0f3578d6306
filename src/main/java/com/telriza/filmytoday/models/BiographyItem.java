/*
 * Holds one biography section, made of a title, content, a section number and a list of
 * BiographyCardItem cards, and is Parcelable. The parcel carries the title, content and section,
 * written and read in that order. The card list starts empty, so getBioCards returns a list until
 * setBioCards replaces it.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class BiographyItem implements Parcelable {

    /**
     * The Parcelable machinery looks this field up by name, so it must stay a public static field
     * called CREATOR.
     */
    public static final CREATOR CREATOR = new CREATOR();

    private String title;
    private String content;
    private int section;
    private ArrayList<BiographyCardItem> bioCards = new ArrayList<>();

    public BiographyItem() {
    }


    public final ArrayList<BiographyCardItem> getBioCards() {
        return this.bioCards;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getSection() {
        return this.section;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBioCards(ArrayList<BiographyCardItem> arrayList) {
        this.bioCards = arrayList;
    }

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setSection(int i) {
        this.section = i;
    }

    public final void setTitle(String str) {
        this.title = str;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeInt(this.section);
    }

    /**
     * Fields are read in the same order writeToParcel wrote them: two strings, then an int.
     */
    public BiographyItem(Parcel parcel) {
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.section = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }



    public static final class CREATOR implements Parcelable.Creator<BiographyItem> {

        private CREATOR() {
        }


        @Override
        public BiographyItem createFromParcel(Parcel parcel) {
            return new BiographyItem(parcel);

        }

        @Override
        public BiographyItem[] newArray(int i) {
            return new BiographyItem[i];
        }
    }
}
