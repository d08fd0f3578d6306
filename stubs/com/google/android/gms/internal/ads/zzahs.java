// Stand-in for Play services' internal ads type zzahs (a player message): called members only, no network.
package com.google.android.gms.internal.ads;

/**
 * Only its type is used.
 */
public class zzahs {
}
