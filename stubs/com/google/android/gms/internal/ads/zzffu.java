// Stand-in for Play services' internal ads type zzffu: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Its one method is a void callback: it does nothing unless overridden.
 */
public class zzffu {
    public void zzc(String value) {
    }
}
