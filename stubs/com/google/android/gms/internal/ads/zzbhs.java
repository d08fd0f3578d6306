// Stand-in for Play services' internal ads initializer zzbhs: called members only, no network.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Its one method is a void callback: it does nothing unless overridden.
 */
public class zzbhs {
    public void zzu(OnInitializationCompleteListener listener) {
    }
}
