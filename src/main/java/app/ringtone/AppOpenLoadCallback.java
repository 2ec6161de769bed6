/*
 * Handles the result of the splash app-open ad request. A load failure goes straight to the next
 * screen. A loaded ad is stored on the activity, the progress dialog is shown, and the ad is
 * displayed with an AppOpenContentCallback attached. The ad is shown only when the whole process
 * lifecycle is at least STARTED; otherwise the splash moves on without it.
 */
package app.ringtone;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import media.audio.musicplayer.Splesh.SpleshActivity;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final SpleshActivity activity;

    public AppOpenLoadCallback(SpleshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        activity.openNextScreen(11);
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        // The null check below reads this field, so it tests the ad handed in by the SDK.
        activity.appOpenAd = appOpenAd;
        try {
            if (activity.progressDialog != null) {
                if (!activity.progressDialog.isShowing())
                    activity.progressDialog.show();
            }
        } catch (Exception ignored) {
            if (activity.progressDialog != null) {
                if (!activity.progressDialog.isShowing())
                    activity.progressDialog.show();
            }
        }

        if (activity.appOpenAd != null) {

            AppOpenContentCallback callback = new AppOpenContentCallback(activity);
            // The content callback must be attached before show(), so that a dismissal or a
            // display failure still reaches openNextScreen.
            activity.appOpenAd.setFullScreenContentCallback(callback);

            // Show only while the lifecycle is at least STARTED
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                activity.appOpenAd.show(activity);
            } else {
                activity.openNextScreen(10);
            }
        } else {
            activity.openNextScreen(9);
        }
    }
}
