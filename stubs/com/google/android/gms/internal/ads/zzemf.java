// Stand-in for Play services' internal ads type zzemf: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Holds an object whose listener takes a payload; zzd returns that object, zze its listener.
 */
public class zzemf {
    public Holder holder = new Holder();

    public static Holder zzd(zzemf source) {
        return source.holder;
    }

    public static class Holder {
        public Listener listener = new Listener();

        public Listener zze() {
            return listener;
        }
    }

    /**
     * zzbD is a void callback: it does nothing unless overridden.
     */
    public static class Listener {
        public void zzbD(zzbcz payload) {
        }
    }
}
