// Stand-in for Play services' internal ads parcel zzcbh: called members only, no network.
package com.google.android.gms.internal.ads;

import android.os.Parcelable;

/**
 * A parcel type with nothing in it. DispatchTask only reads CREATOR and never calls it, so no
 * creator stands behind it.
 */
public class zzcbh {
    public static final Parcelable.Creator<zzcbh> CREATOR = null;
}
