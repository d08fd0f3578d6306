// Stand-in for Play services' internal ads overlay zzl: called members only, no network.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;

/**
 * An overlay shown in an activity; zzb is that activity.
 */
public class zzl {
    public Activity zzb;
}
