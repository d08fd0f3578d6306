/*
 * Models one biography card with a title, a type tag that defaults to "default", content text, a
 * section number and two nested lists. One list holds plain Data rows, and the other holds named
 * CardData groups that each carry their own Data rows. A Data row can point to an Image and an
 * AlbumItem. Each class here is Parcelable through a single CREATOR with a private constructor,
 * and each pairs writeToParcel with a Parcel constructor that must read the same fields in the
 * same order.
 */
package com.telriza.filmytoday.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class BiographyCardItem implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR();

    private String title;
    /**
     * type starts as "default", so an object built with the no-argument constructor has a type
     * even when none is set.
     */
    private String type = "default";
    private String content;
    private int section;
    /**
     * Both lists start empty rather than null, so a fresh object can be iterated at once. The
     * setters replace the list reference outright.
     */
    private ArrayList<Data> data_default = new ArrayList<>();
    private ArrayList<CardData> card_data = new ArrayList<>();



    public BiographyCardItem() {
    }




    public final ArrayList<CardData> getCard_data() {
        return this.card_data;
    }

    public final String getContent() {
        return this.content;
    }

    public final ArrayList<Data> getData_default() {
        return this.data_default;
    }

    public final int getSection() {
        return this.section;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final void setCard_data(ArrayList<CardData> arrayList) {
        this.card_data = arrayList;
    }

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setData_default(ArrayList<Data> arrayList) {
        this.data_default = arrayList;
    }

    public final void setSection(int i) {
        this.section = i;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setType(String str) {
        this.type = str;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.title);
        parcel.writeString(this.type);
        parcel.writeString(this.content);
        parcel.writeInt(this.section);

    }

    /**
     * Reads back in the same order as writeToParcel, three strings and then an int. If the two
     * orders differ, the int's bytes are read as a string or the other way round.
     */
    public BiographyCardItem(Parcel parcel) {
        this.title = parcel.readString();
        this.type = parcel.readString();
        this.content = parcel.readString();
        this.section = parcel.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }




    /**
     * The constructor is private, so the static CREATOR field is the only instance.
     */
    public static final class CREATOR implements Parcelable.Creator<BiographyCardItem> {

        private CREATOR() {
        }


        @Override
        public BiographyCardItem createFromParcel(Parcel parcel) {
            return new BiographyCardItem(parcel);
        }

        @Override
        public BiographyCardItem[] newArray(int i) {
            return new BiographyCardItem[i];
        }
    }



    /**
     * One biography row. type defaults to "default", and image and album stay null unless they are
     * set.
     */
    public static final class Data implements Parcelable {

        public static final CREATOR CREATOR = new CREATOR();

        private String type = "default";
        private String age;
        private String content;
        private Image image;
        private AlbumItem album;

        public Data() {
        }





        public final String getAge() {
            return this.age;
        }

        public final AlbumItem getAlbum() {
            return this.album;
        }

        public final String getContent() {
            return this.content;
        }

        public final Image getImage() {
            return this.image;
        }

        public final String getType() {
            return this.type;
        }

        public final void setAge(String str) {
            this.age = str;
        }

        public final void setAlbum(AlbumItem albumItem) {
            this.album = albumItem;
        }

        public final void setContent(String str) {
            this.content = str;
        }

        public final void setImage(Image image) {
            this.image = image;
        }

        public final void setType(String str) {
            this.type = str;
        }


        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            parcel.writeString(this.type);
            parcel.writeString(this.content);
            // writeParcelable stores the object's class name before its fields and accepts null,
            // which readParcelable later returns as null.
            parcel.writeParcelable(this.image, flag);
            parcel.writeParcelable(this.album, flag);
            // age is written last although it is declared second. The constructor reads it last
            // too, so the two must change together.
            parcel.writeString(this.age);
        }

        public Data(Parcel parcel) {
            this.type = parcel.readString();
            this.content = parcel.readString();
            // Each nested read passes the class loader of its own type, so the platform can
            // resolve the class name that writeParcelable stored.
            this.image = parcel.readParcelable(BiographyCardItem.Image.class.getClassLoader());
            this.album = parcel.readParcelable(AlbumItem.class.getClassLoader());
            this.age = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final class CREATOR implements Parcelable.Creator<Data> {

            private CREATOR() {
            }

            @Override
            public Data createFromParcel(Parcel parcel) {
                return new Data(parcel);
            }

            @Override
            public Data[] newArray(int i) {
                return new Data[i];
            }
        }
    }




    /**
     * A named group of Data rows. Its list starts empty, and setData replaces the reference.
     */
    public static final class CardData implements Parcelable {

        public static final CREATOR CREATOR = new CREATOR();

        private String name;
        private String type = "default";
        private String content;
        private ArrayList<Data> data = new ArrayList<>();



        public CardData() {
        }


        public final String getContent() {
            return this.content;
        }

        public final ArrayList<Data> getData() {
            return this.data;
        }

        public final String getName() {
            return this.name;
        }

        public final String getType() {
            return this.type;
        }

        public final void setContent(String str) {
            this.content = str;
        }

        public final void setData(ArrayList<Data> arrayList) {
            this.data = arrayList;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setType(String str) {
            this.type = str;
        }


        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            parcel.writeString(this.name);
            parcel.writeString(this.type);
            parcel.writeString(this.content);
        }

        public CardData(Parcel parcel) {
            this.name = parcel.readString();
            this.type = parcel.readString();
            this.content = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final class CREATOR implements Parcelable.Creator<CardData> {

            private CREATOR() {
            }


            @Override
            public CardData createFromParcel(Parcel parcel) {
                return new CardData(parcel);
            }

            @Override
            public CardData[] newArray(int i) {
                return new CardData[i];
            }
        }
    }



    /**
     * Holds an image source and an aspect ratio. aspect is a final field set to 1.0, and src has
     * no setter in this class.
     */
    public static final class Image implements Parcelable {

        public static final CREATOR CREATOR = new CREATOR();

        private String src;
        private final float aspect = 1.0f;

        public Image() {
        }


        public final float getAspect() {
            return this.aspect;
        }

        public final String getSrc() {
            return this.src;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
        }

        public Image(Parcel parcel) {
        }


        public static final class CREATOR implements Parcelable.Creator<Image> {

            private CREATOR() {
            }

            @Override
            public Image createFromParcel(Parcel parcel) {
                return new Image(parcel);
            }

            @Override
            public Image[] newArray(int i) {
                return new Image[i];
            }
        }
    }
}
