// Stand-in for Play services' internal ads log zze: called members only, no network.
package com.google.android.gms.ads.internal.util;

import android.util.Log;

/**
 * Logs an error.
 */
public class zze {
    public static void zzb(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
