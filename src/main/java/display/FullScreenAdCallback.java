/*
 * Tracks one interstitial on screen: showing it raises AppOpenManager's interstitialShowing flag
 * so app-open ads hold off, and dismissal or a show failure runs close before the controller's
 * listener is told.
 */
package display;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import control.AdShowController;
import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import results.AdLoadResult;

/**
 * Ends an interstitial show: empties the holder, closes the loading dialog and reports to the
 * listener.
 */
public class FullScreenAdCallback extends FullScreenContentCallback {

    public final AdDialogManager dialogManager;
    public final AdShowController controller;
    public final Activity activity;

    public FullScreenAdCallback(AdDialogManager dialogManager, AdShowController controller, Activity activity, InterstitialAd interstitialAd) {
        this.dialogManager = dialogManager;
        this.controller = controller;
        this.activity = activity;
    }

    public void close() {
        AppOpenManager.getInstance().interstitialShowing = false;
        // Emptying the holder makes isLoaded false, so the used ad is not offered again and a new
        // load is needed.
        controller.holder.interstitialAd = null;
        // Skipped once the activity is destroyed, since the dialog's window is gone by then.
        if (dialogManager.loadingDialog != null && dialogManager.loadingDialog.isShowing() && !activity.isDestroyed()) {
            dialogManager.loadingDialog.dismiss();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.getInstance().interstitialShowing = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        close();
        controller.listener.onAdFinished();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        close();
        controller.listener.onAdFailed(new AdLoadResult(adError));
        // onAdFinished follows onAdFailed, so a listener waiting to continue hears finish on both
        // paths.
        controller.listener.onAdFinished();
    }
}
