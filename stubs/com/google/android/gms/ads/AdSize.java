// Stand-in for the ads SDK's AdSize: no network.
package com.google.android.gms.ads;

/**
 * An ad's size; only the one the app asks for.
 */
public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
