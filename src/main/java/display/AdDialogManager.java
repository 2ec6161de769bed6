/*
 * Lazily created process-wide singleton: loadInterstitial sends a fresh default AdRequest for the
 * given unit id and lets AdLoadCallback fill the holder, while loadingDialog is later dismissed by
 * FullScreenAdCallback.
 */
package display;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import control.AdLoadCallback;

/**
 * Loads interstitials and owns the loading dialog shown just before one appears.
 */
public class AdDialogManager {

    public static AdDialogManager instance;

    public Dialog loadingDialog;
    public Application application;
    public boolean primaryFlag;
    public boolean secondaryFlag;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AdDialogManager getInstance() {
        if (instance == null) {
            instance = new AdDialogManager();
        }
        return instance;
    }

    public void loadInterstitial(Context context, String adUnitId, AdLoadCallback callback) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), callback);
    }
}
