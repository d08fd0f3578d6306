// Stand-in for the ads SDK's FullScreenContentCallback: no network.
package com.google.android.gms.ads;

/**
 * Told when a full screen ad is shown, fails to show, or is dismissed; each does nothing unless
 * overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
