package com.telriza.filmytoday;

import u.d_2;

/**
 * All callbacks are void and take no arguments. The DefaultImpls versions take the listener
 * explicitly and do nothing more, so delegating to them is a no-op.
 */
public interface MainListener {

    void onShowFullscreenAd();

    void onClosed();

    void onChooseCategory();

    void updateHomeLoadTime();

    void onViewCreated();

    // Kotlin default implementations; each only checks the receiver for null.
    final class DefaultImpls {
        public static void onShowFullscreenAd(MainListener listener) {
            d_2.f(listener, "this");
        }

        public static void onClosed(MainListener listener) {
            d_2.f(listener, "this");
        }

        public static void onChooseCategory(MainListener listener) {
            d_2.f(listener, "this");
        }

        public static void updateHomeLoadTime(MainListener listener) {
            d_2.f(listener, "this");
        }

        public static void onViewCreated(MainListener listener) {
            d_2.f(listener, "this");
        }
    }
}
