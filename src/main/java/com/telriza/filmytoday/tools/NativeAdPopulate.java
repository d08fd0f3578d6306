/*
 * Keeps one lazily created NativeAdPopulate for the whole process, obtained through
 * Companion.getInstance. The class has no other fields or methods, so the shared instance holds no
 * state.
 */
package com.telriza.filmytoday.tools;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

public final class NativeAdPopulate {

    private static NativeAdPopulate instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The activity must be non-null but is otherwise unused; the first call creates the
         * instance and later calls return that same object.
         */
        public final NativeAdPopulate getInstance(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            if (NativeAdPopulate.instance != null) {
                NativeAdPopulate populate = NativeAdPopulate.instance;
                Intrinsics.checkNotNull(populate);
                return populate;
            } else {
                NativeAdPopulate.instance = new NativeAdPopulate();
                NativeAdPopulate populate = NativeAdPopulate.instance;
                Intrinsics.checkNotNull(populate);
                return populate;
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
