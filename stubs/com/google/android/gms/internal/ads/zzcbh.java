// Stand-in for Play services' internal ads parcel zzcbh: called members only, no network.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcel type with nothing in it; CREATOR makes empty ones.
 */
public class zzcbh {
    public static final Parcelable.Creator<zzcbh> CREATOR = new Parcelable.Creator<zzcbh>() {
        @Override
        public zzcbh createFromParcel(Parcel source) {
            return new zzcbh();
        }

        @Override
        public zzcbh[] newArray(int size) {
            return new zzcbh[size];
        }
    };
}
