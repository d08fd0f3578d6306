// Stand-in for Play services' internal measurement service client zzjo: called members only, no network.
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;

/**
 * zzo tells the client its service went away; here there is no service, so it does nothing.
 */
public class zzjo {
    public static void zzo(zzjo client, ComponentName name) {
    }
}
