// Stand-in for Play services' internal ads future failure access zzftf: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * zza returns the failure the future recorded, or null.
 */
public class zzftf {
    public static Throwable zza(zzfte future) {
        return future.zza();
    }
}
