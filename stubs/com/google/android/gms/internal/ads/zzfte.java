// Stand-in for Play services' internal ads future failure access zzfte: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * A future that can tell its recorded failure at once: zza returns it, or null when there is none.
 */
public abstract class zzfte {
    protected abstract Throwable zza();
}
