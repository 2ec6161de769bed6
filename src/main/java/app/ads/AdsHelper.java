/*
 * Decides whether and when to show a full-screen interstitial ad, and holds the ad settings that
 * RemoteConfigListener fills from remote config as shared static state. showInterstitial checks
 * connectivity and a non-empty interstitialAdId. If no ad is ready it starts one background load;
 * otherwise it gates display by a per-unit daily count and a request counter, shows a loading
 * dialog and schedules the ad 800 ms later. Listener callbacks pause the music player while the ad
 * is up and resume it on failure when it had been playing.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import player.MediaPlayerWrapper;

import dialogs.LoadingDialog;

import display.AdDialogManager;
import display.FullScreenAdCallback;

import java.util.ArrayList;

import control.AdConfigManager;
import control.AdLoadCallback;
import control.AdShowController;

import holders.InterstitialAdHolder;

import media.audio.musicplayer.newservice.MyPlayerService;

import app.language.LanguageItem;

import app.ringtone.RingtoneUtils2;

import results.AdLoadResult;

import adcallback.AdEventListener;

import tasks.DelayedAdShow;

public class AdsHelper {

    /**
     * Set from the remote config flag; when it is false, RemoteConfigListener empties every ad
     * unit ID.
     */
    public static boolean adsEnabled = false;

    /**
     * Run when the caller may continue, either at once when no ad is shown or from the listener
     * once the ad ends.
     */
    public interface AdCallback {
        void onFinished();
    }

    public static boolean isInitialized = false;

    /**
     * Set once a load has been started, so later calls while that ad is still loading do not start
     * another.
     */
    public static boolean loadRequested = false;
    public static boolean configLoaded = false;

    public static int adCounter;

    public static String redirectUrl = "";

    /**
     * Ad unit IDs; an empty string turns that placement off, as showInterstitial does for
     * interstitialAdId.
     */
    public static String appOpenAdId = "";
    public static String appOpenSplashId = "";
    public static String interstitialAdId = "";
    public static String nativeLanguageId = "";
    public static String bannerMrPlayerId = "";
    public static String bannerTrimmerId = "";
    public static String bannerLanguageId = "";
    public static String bannerAlbumSongsId = "";
    public static String bannerArtistSongsId = "";
    public static String bannerPlaylistSongsId = "";
    public static String bannerSavedRingtonesId = "";
    public static String bannerInlineExitDialogId = "";
    public static String nativeTrackListId = "";
    public static String nativeAlbumListId = "";
    public static boolean nativeLanguageEnabled = true;

    /**
     * adClickCount is the running request counter and maxClicks the threshold; with the defaults 3
     * and 3, the first eligible request counts to 4 and shows an ad at once.
     */
    public static int adClickCount = 3;
    public static int firstClickInterval = 1;
    public static int maxClicks = 3;

    /**
     * Replaced by a fresh holder each time a load starts, so a holder captured earlier stays tied
     * to its own load.
     */
    public static InterstitialAdHolder interstitialHolder = new InterstitialAdHolder();
    public static ArrayList<LanguageItem> languages = new ArrayList<>();

    /**
     * Returns true only when the active network has a cellular, Wi-Fi or Ethernet transport on
     * Android 10 and later, or reports connected on older versions; a null context or a missing
     * ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                return nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
        }
        return false;
    }

    /**
     * Every early exit taken before a loaded ad exists calls callback.onFinished() right away, so
     * callers must not assume an ad was shown when the callback runs.
     */
    public static void showInterstitial(Activity activity, AdsHelper.AdCallback callback) {
        if (!isNetworkAvailable(activity)) {
            callback.onFinished();
            return;
        }


        if (interstitialAdId.equals("")) {
            callback.onFinished();
            return;
        }

        // With no ad ready, this starts at most one load, swaps in its holder and lets the caller
        // continue without waiting; the new ad is only used by a later call.
        if (!interstitialHolder.isLoaded()) {
            if (!loadRequested) {
                AdConfigManager configManager = AdConfigManager.getInstance();
                String adUnitId = interstitialAdId;
                InterstitialAdHolder newHolder = new InterstitialAdHolder();
                AdDialogManager.getInstance().loadInterstitial(activity, adUnitId, new AdLoadCallback(configManager, newHolder));
                interstitialHolder = newHolder;
                loadRequested = true;
            }
            callback.onFinished();
            return;

        }
        AdConfigManager configManager = AdConfigManager.getInstance();
        InterstitialAdHolder holder = interstitialHolder;
        // onAdShown records in RingtoneUtils2.wasPlayingBeforeAd whether the player was playing,
        // and onAdFailed uses that flag to decide whether to resume it.
        AdEventListener listener = new AdEventListener(4) {
            @Override
            public void onAdShown() {

                if (MyPlayerService.player != null) {
                    if (MyPlayerService.player.isPlaying()) {
                        RingtoneUtils2.wasPlayingBeforeAd = true;
                        MyPlayerService.player.pause();
                    } else {
                        RingtoneUtils2.wasPlayingBeforeAd = false;
                    }
                }

            }

            @Override
            public void onAdFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAdFailed(AdLoadResult result) {
                AdError loadAdError = (LoadAdError) result.loadAdError;
                if (loadAdError != null) {
                    String error = loadAdError.getMessage();
                } else {
                    AdError adError = (AdError) result.adError;
                    if (adError != null) {
                        String error = adError.getMessage();
                    } else if (!((String) result.message).isEmpty()) {
                        String error = (String) result.message;
                    }
                }

                // Resume only when the player exists, is paused and was playing when the ad
                // appeared.
                MediaPlayerWrapper player = MyPlayerService.player;
                if (player != null && !player.isPlaying() && RingtoneUtils2.wasPlayingBeforeAd) {
                    MyPlayerService.player.resume();
                }
            }
        };

        if (!holder.isLoaded()) {
            MediaPlayerWrapper player = MyPlayerService.player;
            if (player != null && !player.isPlaying() && RingtoneUtils2.wasPlayingBeforeAd) {
                MyPlayerService.player.resume();
            }
            return;
        }

        AdShowController controller = new AdShowController(configManager, listener, true, activity, holder);
        AdDialogManager dialogManager = AdDialogManager.getInstance();
        InterstitialAd interstitialAd = holder.interstitialAd;

        // Per-ad-unit show counters are cleared once a day
        if (!activity.getSharedPreferences("setting.pref", 0).getBoolean("IS_FIRST_OPEN", false)) {
            activity.getSharedPreferences("setting_admod.pref", 0).edit()
                    .putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply();
            activity.getSharedPreferences("setting.pref", 0).edit().putBoolean("IS_FIRST_OPEN", true)
                    .apply();
        } else {
            // A missing KEY_FIRST_TIME defaults to now, giving an elapsed time of 0 and no reset.
            long firstTime = activity.getSharedPreferences("setting_admod.pref", 0)
                    .getLong("KEY_FIRST_TIME", System.currentTimeMillis());
            // 86400000 ms is 24 hours counted from the stored stamp, not from midnight; clear()
            // also removes KEY_FIRST_TIME, so it is written again right after.
            if (System.currentTimeMillis() - firstTime >= 86400000L) {
                activity.getSharedPreferences("setting_admod.pref", 0).edit().clear().apply();
                activity.getSharedPreferences("setting_admod.pref", 0).edit()
                        .putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply();
            }
        }

        // The holder reports loaded but holds no ad object, so finish as if the ad had ended.
        if (interstitialAd == null) {
            listener.onAdFinished();
            return;
        }

        // Set before any show so that FullScreenAdCallback receives this ad's full-screen events.
        interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(dialogManager, controller, activity, interstitialAd));
        String adUnitId = interstitialAd.getAdUnitId();
        // Ads stop for this unit once its stored count, keyed by the ad unit ID in
        // setting_admod.pref, reaches 100.
        if (activity.getSharedPreferences("setting_admod.pref", 0).getInt(adUnitId, 0) < 100) {
            // A request shows the ad once the count passes maxClicks; the count restarts from 0
            if (++adClickCount > maxClicks) {
                // The ad is shown only while the app process is in the foreground (RESUMED); in
                // the background the request is skipped, but adClickCount is still reset to 0
                // below.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    try {
                        // Any earlier loading dialog is dismissed before a new one replaces the
                        // field, so only one is on screen.
                        Dialog loadingDialog = dialogManager.loadingDialog;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            dialogManager.loadingDialog.dismiss();
                        }
                        (dialogManager.loadingDialog = new LoadingDialog(activity)).setCancelable(false);
                        // If onBeforeShow or show throws, the ad is abandoned, the caller is
                        // finished and the delayed show is never scheduled.
                        try {
                            controller.onBeforeShow();
                            dialogManager.loadingDialog.show();
                        } catch (Exception e) {
                            controller.listener.onAdFinished();
                            return;
                        }
                    } catch (Exception e) {
                        // A failure while creating the dialog leaves the field null but still
                        // falls through to schedule the ad.
                        dialogManager.loadingDialog = null;
                        e.printStackTrace();
                    }
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, normally the main thread; the 800 ms gap lets the
                    // loading dialog appear first.
                    new Handler().postDelayed(new DelayedAdShow(dialogManager, activity, controller, interstitialAd), 800L);
                }
                adClickCount = 0;
            } else {
                // Below the threshold no ad is shown; a leftover loading dialog is closed and the
                // caller continues.
                Dialog loadingDialog = dialogManager.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                listener.onAdFinished();
            }
        } else {
            // The daily cap for this ad unit has been reached.
            listener.onAdFinished();
        }


    }


}
