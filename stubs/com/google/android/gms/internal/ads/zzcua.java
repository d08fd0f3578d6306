// Stand-in for Play services' internal ads type zzcua: called members only, no network.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/**
 * Its one method is a void callback: it does nothing unless overridden.
 */
public class zzcua {
    public void zzf(JSONObject json) {
    }
}
