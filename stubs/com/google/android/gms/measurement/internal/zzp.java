// Stand-in for Play services' internal measurement metadata zzp: called members only, no network.
package com.google.android.gms.measurement.internal;

/**
 * App metadata: zza is the package name, zzv the consent text.
 */
public class zzp {
    public String zza;
    public String zzv;
}
