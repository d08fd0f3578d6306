// Stand-in for Play services' internal measurement service connection zzjn: called members only, no network.
package com.google.android.gms.measurement.internal;

/**
 * A service connection; zza is its client.
 */
public class zzjn {
    public zzjo zza = new zzjo();
}
