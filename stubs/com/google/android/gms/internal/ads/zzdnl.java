// Stand-in for Play services' internal ads type zzdnl: called members only, no network.
package com.google.android.gms.internal.ads;

import android.view.ViewGroup;

/**
 * Its one method is a void callback: it does nothing unless overridden.
 */
public class zzdnl {
    public void zze(ViewGroup viewGroup) {
    }
}
