// Stand-in for Play services' internal ads exception zzaeg: called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * The checked failure of delivering a player message.
 */
public class zzaeg extends Exception {
}
