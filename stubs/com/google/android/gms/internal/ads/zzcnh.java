// Stand-in for Play services' internal ads type zzcnh: called members only, no network.
package com.google.android.gms.internal.ads;

import java.util.Map;

/**
 * Its one method is a void callback: it does nothing unless overridden.
 */
public class zzcnh {
    public void zzu(Map map) {
    }
}
