// Stand-in for Play services' internal measurement service zzgn: called members only, no network.
package com.google.android.gms.measurement.internal;

/**
 * Holds the store; zzc returns it.
 */
public class zzgn {
    public zzks zza = new zzks();

    public static zzks zzc(zzgn service) {
        return service.zza;
    }
}
