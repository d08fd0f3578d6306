/*
 * Process-wide holder for an ad view, a banner ad view and a unified native ad, so loaded ads can
 * be stored once and fetched again later. Companion.getInstance lazily creates the single
 * instance. Callers store objects with cacheAd, cacheBannerAd or the setters and read them back
 * through the getters. onDestroy then destroys whatever is held.
 */
package com.telriza.filmytoday.tools;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAds {

    private UnifiedNativeAd unifiedNativeAd;
    private AdView adView;
    private AdView bannerAdView;
    private static NativeAds instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The activity is only null-checked, never kept; the first call creates the instance and
         * later calls return it.
         */
        public static final NativeAds getInstance(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            if (NativeAds.instance != null) {
                NativeAds ads = NativeAds.instance;
                Intrinsics.checkNotNull(ads);
                return ads;
            } else {
                NativeAds.instance = new NativeAds();
                NativeAds ads = NativeAds.instance;
                Intrinsics.checkNotNull(ads);
                return ads;
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * cacheAd and setAdView write the same field, and a view already held is replaced without
     * being destroyed.
     */
    public final void cacheAd(AdView adView) {
        this.adView = adView;
    }

    public final void cacheBannerAd(AdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    public final AdView getAdView() {
        return adView;
    }

    public final void setAdView(AdView adView) {
        this.adView = adView;
    }

    public final AdView getBannerAdView() {
        return bannerAdView;
    }

    public final void setBannerAdView(AdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    public final UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public final void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    /**
     * Each held object is destroyed only if present. The fields keep their references, so the
     * getters still return these objects after this call.
     */
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }

    }
}
