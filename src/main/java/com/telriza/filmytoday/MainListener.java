/*
 * Callback interface whose five events are all optional: each default method hands the receiver to
 * a matching static method in DefaultImpls, which only null-checks it. Implementers therefore
 * override just the events they handle, and the rest do nothing.
 */
package com.telriza.filmytoday;

import kotlin.jvm.internal.Intrinsics;

public interface MainListener {

    default void onShowFullscreenAd() {
        // Because this is never null inside an instance method, the delegated check cannot fail on
        // this path.
        DefaultImpls.onShowFullscreenAd(this);
    }

    default void onClosed() {
        DefaultImpls.onClosed(this);
    }

    default void onChooseCategory() {
        DefaultImpls.onChooseCategory(this);
    }

    default void updateHomeLoadTime() {
        DefaultImpls.updateHomeLoadTime(this);
    }

    default void onViewCreated() {
        DefaultImpls.onViewCreated(this);
    }

    // Kotlin default implementations; each only checks the receiver for null.
    final class DefaultImpls {
        public static void onShowFullscreenAd(MainListener listener) {
            // Throws NullPointerException only when a caller passes null directly to this static
            // method.
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onClosed(MainListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onChooseCategory(MainListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void updateHomeLoadTime(MainListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onViewCreated(MainListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }
    }
}
