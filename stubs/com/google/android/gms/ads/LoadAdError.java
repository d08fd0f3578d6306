// Stand-in for the ads SDK's LoadAdError: no network.
package com.google.android.gms.ads;

/**
 * The error a failed load reports.
 */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
