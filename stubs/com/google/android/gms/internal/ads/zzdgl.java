// Stand-in for Play services' internal ads event emitter zzdgl: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Its one method is a void callback: it does nothing unless overridden.
 */
public class zzdgl {
    public void zza(Object event) {
    }
}
