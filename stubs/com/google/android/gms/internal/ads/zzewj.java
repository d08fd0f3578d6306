// Stand-in for Play services' internal ads type zzewj: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Holds a listener that takes a payload; zzd returns it.
 */
public class zzewj {
    public Listener listener = new Listener();

    public static Listener zzd(zzewj source) {
        return source.listener;
    }

    /**
     * zzbD is a void callback: it does nothing unless overridden.
     */
    public static class Listener {
        public void zzbD(zzbcz payload) {
        }
    }
}
