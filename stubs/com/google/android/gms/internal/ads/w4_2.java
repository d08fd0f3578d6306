// Stand-in for Play services' internal ads wrapper w4_2: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Holds the object that DispatchTask's tags 17 to 19 reach through.
 */
public class w4_2 {
    public Object e;
}
