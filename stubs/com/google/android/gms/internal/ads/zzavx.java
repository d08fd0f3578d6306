// Stand-in for Play services' internal ads video view zzavx: called members only, no network.
package com.google.android.gms.internal.ads;

import android.view.Surface;

/**
 * Holds a player; zza returns it.
 */
public class zzavx {
    public Player player = new Player();

    public static Player zza(zzavx view) {
        return view.player;
    }

    /**
     * zzo hands the player a surface to draw on; it does nothing unless overridden.
     */
    public static class Player {
        public void zzo(Surface surface) {
        }
    }
}
