// Stand-in for Play services' internal ads log zzaln: called members only, no network.
package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Logs an error under the given tag.
 */
public class zzaln {
    public static void zzb(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
