/*
 * Drives MainActivity on Robolectric's paused main looper and moves its clock with idleFor, so the
 * interstitial's timing can be checked to the millisecond. The ad loads 5 ms after onCreate and is
 * not shown for 5 s after loading. Once shown it is dropped, then fetched again 30 s after
 * dismissal or 120 s after showing if no dismissal is reported. The other tests cover the stored
 * no_ads setting, the banner placed in ad rows, releasing cached ads on destroy, and posting a new
 * push token.
 */
package com.telriza.filmytoday;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.services.MyFirebaseMessagingService;
import com.telriza.filmytoday.tools.MySharedPreferences;
import com.telriza.filmytoday.tools.NativeAds;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15 and 16: the push token reaches the server; banner rows and the interstitial cadence. */
public class AdsAndTokenTest extends AppTestBase {
  /**
   * activity is null in tests that start no activity, such as the token test.
   */
  @After
  public void dropCachedAds() {
    // NativeAds is one instance for the whole process: keep this test's views out of the next test
    if (activity == null) return;
    activity.getNativeAds().cacheBannerAd(null);
    activity.getNativeAds().setUnifiedNativeAd(null);
  }

  @Test
  public void newTokenIsPostedToSaveToken() throws Exception {
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    // A fresh token each run, so a token left on the server by an earlier run cannot satisfy the
    // wait.
    String token = "token-" + System.nanoTime();
    service.onNewToken(token);
    assertTrue(server.tokens().toString(), Host.waitFor(() -> server.tokens().contains(token), 10_000));
  }

  @Test
  public void interstitialLoadsIsReadyAfter5sShowsAndRefetches30sAfterDismissal() throws Exception {
    // Stored before the activity is built, since this test creates MainActivity itself instead of
    // calling startHome.
    MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).add("selected_categories", "[\"hindi\"]", "string");
    controller = Robolectric.buildActivity(MainActivity.class).create();
    activity = controller.get();
    // The fetch is posted with a 5 ms delay and the looper has not run, so nothing is loaded yet.
    assertNull("the load from onCreate waits 5 ms", activity.getInterstitialAdView());
    idleFor(Duration.ofMillis(5));
    InterstitialAd loaded = activity.getInterstitialAdView();
    assertNotNull(loaded);
    // Readiness is counted from this moment, so the later waits are measured from loadedAt rather
    // than from the current clock.
    long loadedAt = SystemClock.uptimeMillis();
    controller.start().resume().visible();
    waitForText("Celebrities");
    // the clock also moves a few ms while screens open: margins of 100 ms
    idleFor(Duration.ofMillis(loadedAt + 4900 - SystemClock.uptimeMillis()));
    openEventsList();
    assertSame("not shown before the 5 s readiness", loaded, activity.getInterstitialAdView());
    // Math.max keeps the wait at zero if opening the screens has already moved the clock past the
    // mark.
    idleFor(Duration.ofMillis(Math.max(0, loadedAt + 5000 - SystemClock.uptimeMillis())));
    openEventsList();
    assertNull("shown, then dropped", activity.getInterstitialAdView());
    // The delay of the next posted task, which must be the refetch: more than 29 900 ms and at
    // most 30 000 ms, allowing for clock moved while the ad was shown.
    long refetchIn = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    assertTrue("fetched again 30 s after dismissal, not " + refetchIn, refetchIn > 29_900 && refetchIn <= 30_000);
    // One millisecond before the refetch nothing is loaded; the last millisecond runs it.
    idleFor(Duration.ofMillis(refetchIn - 1));
    assertNull(activity.getInterstitialAdView());
    idleFor(Duration.ofMillis(1));
    assertNotNull(activity.getInterstitialAdView());
  }

  @Test
  public void anAdStillShowingRefetchesAfter120s() throws Exception {
    startHome();
    // 5 ms for the delayed load plus the 5 s readiness wait.
    idleFor(Duration.ofMillis(5005));
    boolean[] shown = {false};
    // shown and not yet dismissed: only onAdShowedFullScreenContent is told
    activity.setInterstitialAdView(new InterstitialAd() {
      FullScreenContentCallback callback;

      @Override
      public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
      }

      @Override
      public void show(Activity a) {
        shown[0] = true;
        callback.onAdShowedFullScreenContent();
      }
    });
    openEventsList();
    assertTrue(shown[0]);
    assertNull(activity.getInterstitialAdView());
    idleFor(Duration.ofSeconds(119));
    assertNull(activity.getInterstitialAdView());
    idleFor(Duration.ofSeconds(1));
    assertNotNull("fetched again 120 s after shown", activity.getInterstitialAdView());
  }

  @Test
  public void noAdsStoredTrueNeverShowsTheInterstitial() throws Exception {
    // Stored as a boolean true before the home screen starts, so the activity sees it from the
    // beginning.
    MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).add("no_ads", "true", "boolean");
    startHome();
    idleFor(Duration.ofMillis(5005));
    InterstitialAd loaded = activity.getInterstitialAdView();
    assertNotNull(loaded);
    openEventsList();
    // The same ad is still held, so opening the list did not show it.
    assertSame(loaded, activity.getInterstitialAdView());
  }

  @Test
  public void adRowShowsTheSharedBannerAndDestroyReleasesTheCachedAds() throws Exception {
    startHome();
    openEventsList();
    waitForText("Film Awards 2024");
    AdView banner = activity.getBannerAdView();
    NativeAds ads = activity.getNativeAds();
    // The banner the activity holds is the shared ad view that ad rows bind.
    assertSame(banner, ads.getAdView());
    assertTrue("the banner sits in an ad row", banner.isShown());
    // Its parent is the ad row layout, so the adapter moved it into a bound row.
    assertEquals(R.id.nativeAdLayout, ((View) banner.getParent()).getId());

    AdView cachedBanner = new AdView(activity);
    cachedBanner.loadAd(null);
    ads.cacheBannerAd(cachedBanner);
    boolean[] nativeDestroyed = {false};
    ads.setUnifiedNativeAd(new UnifiedNativeAd() {
      @Override
      public void destroy() {
        nativeDestroyed[0] = true;
      }
    });
    // Destroying the activity must empty the shown banner and the cached one and destroy the
    // native ad.
    controller.pause().stop().destroy();
    assertEquals(0, banner.getChildCount());
    assertEquals(0, cachedBanner.getChildCount());
    assertTrue(nativeDestroyed[0]);
  }

  /** A list screen that asks MainActivity for the interstitial as it opens (EventsFragment.onViewCreated). */
  private void openEventsList() throws InterruptedException {
    activity.getMainFragment().OpenEventsFragment(null);
    Host.waitFor(() -> false, 50);
  }

  /**
   * Advances Robolectric's clock by the duration and runs every main-looper task that falls due in
   * that span.
   */
  private static void idleFor(Duration duration) {
    shadowOf(getMainLooper()).idleFor(duration);
  }
}
