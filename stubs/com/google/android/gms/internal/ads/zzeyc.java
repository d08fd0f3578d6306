// Stand-in for Play services' internal ads type zzeyc: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Holds a listener that takes a payload; zze returns it.
 */
public class zzeyc {
    public Listener listener = new Listener();

    public static Listener zze(zzeyc source) {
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
