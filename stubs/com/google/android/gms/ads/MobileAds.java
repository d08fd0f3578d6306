// Stand-in for the ads SDK's MobileAds: no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Starting the SDK needs nothing here, so initialize does nothing.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
