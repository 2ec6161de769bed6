/*
 * Runnable posted to end the interstitial wait. While the activity is alive it shows the ad and
 * returns. Otherwise it closes the loading dialog, clears the ad held by the controller and
 * reports the ad flow as finished, so the caller continues without an ad.
 */
package tasks;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import control.AdShowController;
import display.AdDialogManager;

/**
 * Shows the interstitial once the loading dialog is up; if the activity is gone by then, the
 * flow ends without the ad.
 */
public class DelayedAdShow implements Runnable {

    public final AdDialogManager dialogManager;
    public final Activity activity;
    public final AdShowController controller;
    public final InterstitialAd interstitialAd;

    public DelayedAdShow(AdDialogManager dialogManager, Activity activity, AdShowController controller, InterstitialAd interstitialAd) {
        this.dialogManager = dialogManager;
        this.activity = activity;
        this.controller = controller;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void run() {
        // On this path the dialog, holder and listener are left as they are.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            interstitialAd.show(activity);
            return;
        }
        // The dialog may already be gone or hidden, so it is dismissed only while still showing.
        if (dialogManager.loadingDialog != null && dialogManager.loadingDialog.isShowing()) {
            dialogManager.loadingDialog.dismiss();
        }
        // Dropping the held ad before notifying keeps the listener from seeing an ad that was
        // never shown.
        controller.holder.interstitialAd = null;
        controller.listener.onAdFinished();
    }
}
