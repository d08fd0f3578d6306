// Stand-in for Play services' internal ads log zzcgt: called members only, no network.
package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Logs an error.
 */
public class zzcgt {
    public static void zzg(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
