// Stand-in for the ads SDK's OnInitializationCompleteListener: no network.
package com.google.android.gms.ads.initialization;

/**
 * Told when the SDK has started; nothing here calls it, so it has no members.
 */
public interface OnInitializationCompleteListener {
}
