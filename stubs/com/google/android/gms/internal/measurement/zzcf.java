// Stand-in for Play services' internal measurement type zzcf: called members only, no network.
package com.google.android.gms.internal.measurement;

/**
 * A measurement event receiver; only its type is used.
 */
public class zzcf {
}
