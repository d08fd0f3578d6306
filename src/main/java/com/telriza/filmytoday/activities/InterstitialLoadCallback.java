/*
 * Relays interstitial ad load results to MainActivity. A loaded ad is stored and the readiness
 * countdown is started. A failed load clears the stored ad and schedules another load 30 seconds
 * later.
 */
package com.telriza.filmytoday.activities;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.setInterstitialAdView(interstitialAd);
        // The activity sets its ready flag only after a further five-second delay.
        this.activity.interstitialAdReady();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.activity.setInterstitialAdView(null);
        this.activity.fetchInterstitialAd(30000);
    }
}
