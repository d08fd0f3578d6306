// Stand-in for Play services' internal ads player g0_2: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Delivers a player message; here there is no player, so delivering does nothing.
 */
public class g0_2 {
    public static void G(zzahs message) throws zzaeg {
    }
}
