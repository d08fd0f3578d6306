/*
 * Hosts the app's main screen. On creation it reads saved settings, starts the ad SDK, builds a
 * banner ad and schedules interstitial loading. It then shows either the main fragment or, when no
 * categories are saved, a category chooser that creates the main fragment once it finishes.
 * Interstitials follow a handler-driven cycle: interstitialAdRunnable starts a load,
 * InterstitialLoadCallback stores the result and calls interstitialAdReady, and showFullScreenAd
 * shows the ad only when ads are enabled and the ready flag is set; each show, dismissal or
 * failure schedules the next load. Deep-link URIs from the launch intent or a new intent are
 * reduced to their path and passed to the main fragment. Settings such as categories, ad flags and
 * download count are static fields exposed through Companion, so every instance shares them.
 */
package com.telriza.filmytoday.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telriza.filmytoday.MainListener;
import com.telriza.filmytoday.OwnAdListener;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.fragments.ChooseCategory;
import com.telriza.filmytoday.fragments.MainFragment;
import com.telriza.filmytoday.network.CreateService;
import com.telriza.filmytoday.network.ServiceGenerator;
import com.telriza.filmytoday.tools.MySharedPreferences;
import com.telriza.filmytoday.tools.NativeAds;

import dmax.dialog.SpotsDialog;

public final class MainActivity extends AppCompatActivity implements OwnAdListener {

    /**
     * Static, so it outlives a single activity instance; true means the next back press at the
     * root exits. The deep-link and first-run paths set it so one press exits there, and the
     * five-second timer after the exit prompt clears it.
     */
    private static boolean isBackPressed;
    private Toast mToast;
    private MainFragment mainFragment;
    private String title, aid;
    private SpotsDialog progressDialog;
    public NativeAds nativeAds;
    private MySharedPreferences mySharedPreferences;
    /**
     * Created on the thread that constructs the activity. The interstitial load, readiness and
     * back-press reset timers are all posted here, so clearRunnable can cancel a pending load.
     */
    private final Handler handler = new Handler();
    /**
     * Set by interstitialAdReadyRunnable five seconds after a load succeeds; showFullScreenAd will
     * not show an ad before then.
     */
    private boolean interstitalIsReady;
    private static int ad_repeat_count = 8;
    private static boolean show_rate_dialog = true;
    private static int download_count;
    private static int android_version = Build.VERSION.SDK_INT;
    /**
     * Categories stays "All" until onCreate finds saved categories; regional is copied straight
     * from preferences and may be null.
     */
    private static String categories = "All", regional;
    /**
     * Stays true until onCreate replaces it with the stored no_ads preference, read with a false
     * default; while true, showFullScreenAd never shows an interstitial.
     */
    private static boolean no_ads = true;
    private static String preview_quality = "n";

    private static String image_preview_quality = "n";

    /**
     * 30 * 4000 = 120000 ms, two minutes before the next load once an ad is shown. Because
     * fetchInterstitialAd first cancels any pending load, a later dismissal replaces this with
     * 30000 ms.
     */
    private final long interstitialRefetchTime = (30 * 4000);

    public AdView bannerAdView;

    private boolean interstitalAdNoFill = true;
    private InterstitialAd interstitialAdView;
    public Runnable interstitialAdRunnable;
    public Runnable interstitialAdReadyRunnable;

    private final CreateService createService = ServiceGenerator.getClient().create(CreateService.class);

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With a URI, it arms single-press exit, removes the site prefix in both its https and ft
     * scheme forms so only the path remains, and hands the path to mainFragment.processUrl. The
     * listener's onClosed reloads home data if it is stale. With null it just loads home data.
     * Both branches do nothing while mainFragment has not been created.
     */
    public void deeplink(Uri data) {
        if (data != null) {
            MainListener mainListener = new MainListener() {
                @Override
                public void updateHomeLoadTime() {
                    MainListener.DefaultImpls.updateHomeLoadTime(this);
                }

                @Override
                public void onChooseCategory() {
                    MainListener.DefaultImpls.onChooseCategory(this);
                }

                @Override
                public void onViewCreated() {
                    MainListener.DefaultImpls.onViewCreated(this);
                }

                @Override
                public void onShowFullscreenAd() {
                    MainListener.DefaultImpls.onShowFullscreenAd(this);
                }

                @Override
                public void onClosed() {
                    // Both values are in seconds: currentTimestamp divides milliseconds by 1000,
                    // and updateHomeLoadTime stores that same value. So 3600 is one hour; with
                    // last 1000, now 4601 reloads and now 4600 does not.
                    long currentTimestamp = currentTimestamp();
                    // With no preferences this reads 0, so any real timestamp triggers a reload.
                    long lastUpdated = getLastUpdated();
                    // Reload the home data when it is older than an hour
                    if (currentTimestamp > 3600 + lastUpdated) {
                        if (mainFragment != null) {
                            mainFragment.loadData();
                        }
                    }
                    MainListener.DefaultImpls.onClosed(this);
                }
            };

            isBackPressed = true;
            String dataUrl = data.toString().replace("https://www.media-app.example", "").replace("ft://www.media-app.example", "");
            if (mainFragment != null) {
                mainFragment.processUrl(dataUrl, mainListener);
            }
        } else {
            if (mainFragment != null) {
                mainFragment.loadData();
            }
        }
    }

    /**
     * Seconds since the epoch, the unit used for last_updated_home and the one-hour staleness
     * check.
     */
    public long currentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Creates MainFragment and adds it to frame_holder without a back-stack entry, so back presses
     * on it fall through to the exit logic. Its listener records home load times, opens the
     * category chooser as a back-stackable overlay and processes the launch URI. Any exception is
     * reported with a retry toast.
     */
    public final void loadFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mainFragment = MainFragment.Companion.newInstance(new MainListener() {
                @Override
                public void updateHomeLoadTime() {
                    MainListener.DefaultImpls.updateHomeLoadTime(this);
                    if (mySharedPreferences != null) {
                        // Tagged "long" to match the getLong read in getLastUpdated.
                        mySharedPreferences.add("last_updated_home", String.valueOf(currentTimestamp()), "long");
                    }
                }

                @Override
                public void onChooseCategory() {
                    choose_category(true);
                }

                @Override
                public void onViewCreated() {
                    MainListener.DefaultImpls.onViewCreated(this);
                    // Runs here rather than in onCreate because deeplink needs the fragment: it
                    // calls mainFragment.processUrl or loadData.
                    deeplink(getIntent() == null ? null : getIntent().getData());
                }

                @Override
                public void onShowFullscreenAd() {
                    MainListener.DefaultImpls.onShowFullscreenAd(this);
                }

                @Override
                public void onClosed() {
                    MainListener.DefaultImpls.onClosed(this);
                }
            });

            fragmentTransaction.add(R.id.frame_holder, mainFragment);


            // Fragment commits run later, not immediately, so the fragment view exists only after
            // this returns; onViewCreated above is the hook that runs once it does.
            fragmentTransaction.commit();
        } catch (Exception ignored) {
            Toast.makeText(this, "Something went wrong. Click again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order of handling: close the fragment's start drawer if it is open. Otherwise pop the back
     * stack if it has entries, such as a forced category chooser. Otherwise exit if armed, or show
     * a "press again" toast and arm exit for five seconds.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int size = fragmentManager.getBackStackEntryCount();

        if (mainFragment != null) {
            try {
                DrawerLayout drawerLayout = mainFragment.getDrawer_layout();
                boolean isDrawerOpen = false;
                if (drawerLayout != null) {
                    isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.START);
                }
                if (isDrawerOpen) {
                    if (mainFragment != null) {
                        DrawerLayout drawerLayout1 = mainFragment.getDrawer_layout();
                        if (drawerLayout1 != null) {
                            drawerLayout1.closeDrawer(Gravity.START);
                        }
                    }
                    return;
                }
            } catch (Exception ignored) { }

        }
        if (size == 0) {

            if (isBackPressed) {
                // Cancels the prompt toast so it does not stay on screen after the activity
                // finishes.
                if (mToast != null) {
                    mToast.cancel();
                }
                finish();

                super.onBackPressed();
            } else {

                mToast = Toast.makeText(this, "Press Back Again To Exit!", Toast.LENGTH_LONG);
                mToast.show();
                isBackPressed = true;

                // Disarms exit after 5000 ms, so two presses more than five seconds apart show the
                // prompt again rather than exiting.
                handler.postDelayed(() -> {
                    isBackPressed = false;
                    mToast.cancel();
                }, 5000);
            }
        } else {
            try {
                fragmentManager.popBackStack();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns the versionCode as a string, used to suffix per-version preference keys such as
     * show_rate_dialog and download_count, so those values start afresh under a new key after the
     * version changes. A lookup failure is rethrown unchecked through sneakyThrow instead of being
     * declared.
     */
    public String getAppVersion() {
        try {
            return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Order matters here. Preferences are fetched before anything reads them, and NativeAds is
     * created before initBannerAd hands it the banner. Both runnables are assigned before
     * initInterstitialAd posts one of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_frame_holder);

        mySharedPreferences = MySharedPreferences.getInstance(this);
        no_ads = mySharedPreferences.getBoolean("no_ads", false);

        nativeAds = NativeAds.Companion.getInstance(this);
        MobileAds.initialize(MainActivity.this);
        updateVersion();
        show_rate_dialog = mySharedPreferences.getBoolean("show_rate_dialog" + getAppVersion(), true);

        download_count = mySharedPreferences.getInt("download_count" + getAppVersion());
        // Each run starts a fresh load. On success the callback stores the ad and starts the
        // readiness countdown; on failure it schedules another attempt in 30 seconds.
        interstitialAdRunnable = new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(MainActivity.this, getString(R.string.admob_interstitial),
                        new AdRequest.Builder().build(),
                        new InterstitialLoadCallback(MainActivity.this));
            }
        };
        interstitialAdReadyRunnable = new Runnable() {
            @Override
            public void run() {
                interstitalIsReady = true;
            }
        };
        String storedPreviewQuality = mySharedPreferences == null ? null : mySharedPreferences.getString("preview_quality");
        preview_quality = storedPreviewQuality != null ? storedPreviewQuality : "n";
        initBannerAd();
        // Posts the first interstitial load 5 ms later, so it runs after onCreate has returned.
        initInterstitialAd();

        String storedCategories = mySharedPreferences.getString("selected_categories");
        regional = mySharedPreferences.getString("selected_categories_regional");

        // Saved categories mean the chooser has already run, so the main screen is shown directly.
        // Otherwise the chooser is added with no back-stack entry and with exit armed, so one back
        // press from it exits the app.
        if (storedCategories != null) {
            categories = storedCategories;
            loadFragment();
            checkPermissions();
        } else {
            isBackPressed = true;
            choose_category(false);
        }
    }

    /**
     * Requests storage write access only when it is not yet granted, using request code 1, which
     * onRequestPermissionsResult checks. It is called on startup with saved categories and after
     * each category choice, so a denied request is made again later.
     */
    private void checkPermissions() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * force is true only when opened from MainFragment. Only then is addToBackStack(null) called on the
     * transaction; the first-run path skips it.
     */
    private void choose_category(boolean force) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When the chooser finishes, an existing main fragment is refreshed in place. On first run
        // none exists yet, so exit is disarmed and the main fragment is created. The chooser is
        // added on top of frame_holder rather than replacing the main fragment, so popping it
        // shows the main screen again.
        fragmentTransaction.add(R.id.frame_holder,ChooseCategory.Companion.newInstance(new ChooseCategory.Listener() {
            @Override
            public void finish() {
                checkPermissions();
                if (mainFragment != null) {
                    mainFragment.update_fragment();
                } else {
                    isBackPressed = false;
                    loadFragment();
                }
            }
        }));
        if (force) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }


    /**
     * Cancels any pending interstitial load, so none starts after the activity is destroyed.
     */
    private void clearRunnable() {
        handler.removeCallbacks(interstitialAdRunnable);
    }

    /**
     * Builds a medium-rectangle (300x250) AdView for the billboard unit, starts its load at once
     * and hands it to NativeAds. The view is not placed in this activity's layout here.
     */
    @SuppressLint("MissingPermission")
    private void initBannerAd() {
        AdView bannerAdView = new AdView(this);
        setBannerAdView(bannerAdView);
        getBannerAdView().setAdUnitId(getString(R.string.admob_billboard));
        getBannerAdView().setAdSize(AdSize.MEDIUM_RECTANGLE);
        getBannerAdView().loadAd(new AdRequest.Builder().build());

         getNativeAds().setAdView(getBannerAdView());
    }

    private void initInterstitialAd() {
        fetchInterstitialAd(5);
    }

    /**
     * Removing the pending load before posting keeps at most one load queued. Overlapping
     * triggers, such as a show followed by a dismissal, collapse into the latest delay.
     */
    public void fetchInterstitialAd(long millisec) {
        handler.removeCallbacks(interstitialAdRunnable);
        handler.postDelayed(interstitialAdRunnable, millisec);
    }


    /**
     * The content callback is attached whenever an ad is held, even if it is not shown now.
     * Showing needs ads enabled, the readiness flag set and a loaded ad, and exceptions from show
     * are swallowed.
     */
    private void showFullScreenAd() {
        if (interstitialAdView != null) {
            interstitialAdView.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            fetchInterstitialAd(30000);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            fetchInterstitialAd(30000);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            fetchInterstitialAd(interstitialRefetchTime);
                            // Dropping the reference right after showing means this ad cannot be
                            // shown twice; the next one arrives through the scheduled load.
                            setInterstitialAdView(null);
                        }
                    });
        }
        if (!no_ads && interstitalIsReady) {
            if (interstitialAdView != null) {
                try {
                    interstitialAdView.show(this);
                } catch (Exception ignored) {

                }
            }

        }
    }


    /**
     * Restarts a five-second countdown to setting interstitalIsReady. A second successful load
     * within that window restarts the countdown instead of queuing another.
     */
    public final void interstitialAdReady() {
        handler.removeCallbacks(interstitialAdReadyRunnable);
        handler.postDelayed(interstitialAdReadyRunnable, 5000);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Saves the static download_count under the current version's key; this relies on onCreate
        // having assigned mySharedPreferences.
        mySharedPreferences.add("download_count" + getAppVersion(), String.valueOf(download_count), "int");
        if (mToast != null) {
            mToast.cancel();
        }
        // Evict entries from the image pipeline's memory caches
        Fresco.getImagePipeline().clearMemoryCaches();
        getNativeAds().onDestroy();
        clearRunnable();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the storage request from checkPermissions. Only the first result is checked
        // because only one permission is requested.
        if (requestCode == 1) {
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "You should allow to save photos!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent's URI goes straight to deeplink; without a URI, deeplink reloads home data
        // instead.
        deeplink(intent == null ? null : intent.getData());
    }

    /**
     * Stores the installed versionCode under "version" as a string, or "0" when the package lookup
     * fails. Unlike getAppVersion, it handles the failure here instead of rethrowing.
     */
    private void updateVersion() {
        if (mySharedPreferences != null) {
            String versionCode;
            try {
                PackageInfo pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                versionCode = Integer.toString(pinfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = "0";
            }

            mySharedPreferences.add("version", versionCode, "string");
        }
    }

    @Override
    public void onShowFullscreenAd() {
        // Entry point from OwnAdListener: it tries to show the interstitial, then runs the
        // interface's default behaviour.
        showFullScreenAd();
        OwnAdListener.DefaultImpls.onShowFullscreenAd(this);
    }

    /**
     * Static accessors for the shared settings. Because the backing fields are static, values set
     * here are seen by every MainActivity instance in the process.
     */
    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {
        public final boolean isBackPressed() {
            return MainActivity.isBackPressed;
        }

        public final void setBackPressed(boolean backPressed) {
            MainActivity.isBackPressed = backPressed;
        }

        public final int getAd_repeat_count() {
            return MainActivity.ad_repeat_count;
        }

        public final void setAd_repeat_count(int count) {
            MainActivity.ad_repeat_count = count;
        }

        public final boolean getShow_rate_dialog() {
            return MainActivity.show_rate_dialog;
        }

        public final void setShow_rate_dialog(boolean show) {
            MainActivity.show_rate_dialog = show;
        }

        public final int getDownload_count() {
            return download_count;
        }

        public final void setDownload_count(int count) {
            MainActivity.download_count = count;
        }

        public final int getAndroid_version() {
            return android_version;
        }

        public final void setAndroid_version(int version) {
            android_version = version;
        }

        public final String getCategories() {
            return categories;
        }

        public final void setCategories(String selectedCategories) {
            categories = selectedCategories;
        }

        public final String getRegional() {
            return regional;
        }

        public final void setRegional(String selectedRegional) {
            regional = selectedRegional;
        }

        public final boolean getNo_ads() {
            return no_ads;
        }

        public final void setNo_ads(boolean noAds) {
            no_ads = noAds;
        }

        public final String getPreview_quality() {
            return preview_quality;
        }

        public final void setPreview_quality(String quality) {
            preview_quality = quality;
        }

        public final String getImage_preview_quality() {
            return MainActivity.image_preview_quality;
        }

        public final void setImage_preview_quality(String quality) {
            MainActivity.image_preview_quality = quality;
        }

        private CompanionObject() {
        }

    }

    public final NativeAds getNativeAds() {
        return this.nativeAds;
    }

    public final void setNativeAds(NativeAds nativeAds) {
        this.nativeAds = nativeAds;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final MySharedPreferences getMySharedPreferences() {
        return mySharedPreferences;
    }

    public final void setMySharedPreferences(MySharedPreferences mySharedPreferences) {
        this.mySharedPreferences = mySharedPreferences;
    }

    public final Runnable getInterstitialAdRunnable() {
        return this.interstitialAdRunnable;
    }

    public final void setInterstitialAdRunnable(Runnable runnable) {
        this.interstitialAdRunnable = runnable;
    }

    public final Runnable getInterstitialAdReadyRunnable() {
        return this.interstitialAdReadyRunnable;
    }

    public final void setInterstitialAdReadyRunnable(Runnable runnable) {
        this.interstitialAdReadyRunnable = runnable;
    }

    public final long getLastUpdated() {
        // Returns the seconds value written by updateHomeLoadTime, or 0 when preferences are not
        // yet set.
        return mySharedPreferences == null ? 0 : mySharedPreferences.getLong("last_updated_home");
    }

    public final MainFragment getMainFragment() {
        return mainFragment;
    }

    public final void setMainFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    public final Toast getToast() {
        return mToast;
    }

    public final void setToast(Toast toast) {
        this.mToast = toast;
    }

    public final AdView getBannerAdView() {
        return this.bannerAdView;
    }

    public final void setBannerAdView(AdView adView) {
        this.bannerAdView = adView;
    }

    public final boolean getInterstitalAdNoFill() {
        return this.interstitalAdNoFill;
    }

    public final void setInterstitalAdNoFill(boolean noFill) {
        this.interstitalAdNoFill = noFill;
    }

    public final InterstitialAd getInterstitialAdView() {
        return this.interstitialAdView;
    }

    /**
     * Called with null after a failed load or once an ad is shown; showFullScreenAd then does
     * nothing until a new ad is stored.
     */
    public final void setInterstitialAdView(InterstitialAd interstitialAd) {
        this.interstitialAdView = interstitialAd;
    }


    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The declared
        // RuntimeException return lets callers write throw sneakyThrow(th) to satisfy the
        // compiler.
        throw (T) th;
    }

}
