package com.telriza.filmytoday;

import kotlin.jvm.internal.Intrinsics;

/**
 * Delegating to DefaultImpls.onShowFullscreenAd has no effect beyond its receiver check.
 */
public interface OwnAdListener {
    void onShowFullscreenAd();

    // Kotlin default implementation; only checks the receiver for null.
    final class DefaultImpls {
        public static void onShowFullscreenAd(OwnAdListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }
    }
}
