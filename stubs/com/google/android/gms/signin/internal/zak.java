// Stand-in for Play services' internal sign-in type zak: called members only, no network.
package com.google.android.gms.signin.internal;

/**
 * A sign-in response; only its type is used.
 */
public class zak {
}
