// Stand-in for the ads SDK's UnifiedNativeAd: no network.
package com.google.android.gms.ads.formats;

/**
 * A native ad; destroy releases it.
 */
public abstract class UnifiedNativeAd {
    public abstract void destroy();
}
