/*
 * Keeps at most one loaded app-open ad in appOpenAd, and tracks currentActivity from the activity
 * lifecycle callbacks. onResume shows the stored ad on currentActivity, or starts a load when none
 * is stored so that a later resume can show it; each show empties the field, and dismissal or
 * failure loads the next ad. disabled starts true, so nothing is shown until it is cleared.
 */
package media.audio.musicplayer.NewAds.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdsHelper;

/**
 * Shows an app-open ad (AdsHelper.appOpenAdId) whenever the app comes back to the foreground,
 * unless turned off, paused by canShowAd, an interstitial is up, or the current screen is in
 * disabledActivities. Lifecycle events arrive through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static AppOpenManager instance;

    /**
     * Matched by exact class through contains, so subclasses of a listed activity still get ads.
     */
    public List<Class<?>> disabledActivities = new ArrayList<>();
    public boolean disabled = true;
    public Application application;
    public boolean canShowAd = true;
    /**
     * Set by FullScreenAdCallback while an interstitial is on screen.
     */
    public boolean interstitialShowing;
    public boolean showingAd;
    public AppOpenAd appOpenAd;
    public Activity currentActivity;

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public void onResume() {
        if (disabled || !canShowAd || interstitialShowing || showingAd || currentActivity == null
                || disabledActivities.contains(currentActivity.getClass())) {
            return;
        }
        // With no ad ready, this resume shows nothing; the load only prepares an ad for a later
        // one.
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // The field is cleared before showing, so one ad object is shown once; a resume arriving
        // before onAdShowedFullScreenContent finds no ad and starts a new load.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                showingAd = false;
                // Dismissal and failure both request a replacement right away.
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                showingAd = false;
                loadAd();
            }
        });
        ad.show(currentActivity);
    }

    public void loadAd() {
        // No load happens without a configured unit id or a network.
        if (AdsHelper.appOpenAdId.equals("") || !AdsHelper.isNetworkAvailable(application)) {
            return;
        }
        AppOpenAd.load(application, AdsHelper.appOpenAdId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failure leaves the field empty, so the next onResume retries the load.
                appOpenAd = null;
            }
        });
    }

    public void onStop() {
    }

    public void onPause() {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both started and resumed record the activity, so currentActivity is the latest one to
        // start or resume.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the tracked activity clears the field; destroying any other activity leaves it set.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
