/*
 * Starts loading the splash app-open ad in portrait with a default request. It stores a fresh
 * AppOpenLoadCallback on the activity, so the load result continues the splash flow there. An
 * empty splash id skips the request and opens the next screen with code 6.
 */
package app.ringtone;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AdsHelper;
import media.audio.musicplayer.Splesh.SpleshActivity;

public class SplashAdLoader implements Runnable {

    public final SpleshActivity activity;

    public SplashAdLoader(SpleshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!AdsHelper.appOpenSplashId.equals("")) {
            if (!AdsHelper.appOpenSplashId.equals("")) {
                // The callback is kept on the activity as well as being passed to load.
                activity.appOpenLoadCallback = new AppOpenLoadCallback(activity);
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(activity, AdsHelper.appOpenSplashId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, activity.appOpenLoadCallback);
            } else {
                activity.openNextScreen(11);
            }
        } else {
            activity.openNextScreen(6);
        }
    }
}
