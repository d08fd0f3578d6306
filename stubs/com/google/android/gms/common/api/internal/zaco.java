// Stand-in for Play services' internal sign-in client zaco: called members only, no network.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.signin.internal.zak;

/**
 * zaf hands a sign-in response to the client; here there is no sign-in, so it does nothing.
 */
public class zaco {
    public static void zaf(zaco client, zak response) {
    }
}
