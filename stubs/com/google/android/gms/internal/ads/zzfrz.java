// Stand-in for Play services' internal ads future callback zzfrz: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Told how a future ended: zza with its failure, zzb with its value.
 */
public interface zzfrz<V> {
    void zza(Throwable failure);

    void zzb(V value);
}
