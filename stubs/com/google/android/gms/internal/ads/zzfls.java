// Stand-in for Play services' internal ads toString helpers zzfls: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * zza starts a toString helper named after the object's class.
 */
public class zzfls {
    public static zzflr zza(Object self) {
        return new zzflr(self.getClass().getSimpleName());
    }
}
