// Stand-in for Play services' internal consent type zzk: called members only, no network.
package com.google.android.gms.internal.consent_sdk;

/**
 * zza returns the value it holds, null until one is set.
 */
public class zzk {
    public Object value;

    public Object zza() {
        return value;
    }
}
