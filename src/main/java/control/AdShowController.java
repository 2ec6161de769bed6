package control;

import android.app.Activity;

import adcallback.AdEventListener;
import holders.InterstitialAdHolder;

/**
 * One interstitial show: the listener to report to and the holder to empty afterwards.
 */
public class AdShowController {

    /**
     * FullScreenAdCallback reports finish and failure to this listener and empties this holder.
     */
    public final AdEventListener listener;
    public final InterstitialAdHolder holder;

    public AdShowController(AdConfigManager configManager, AdEventListener listener, boolean reload, Activity activity, InterstitialAdHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    /**
     * Called before the interstitial is displayed, so the listener hears onAdShown first.
     */
    public void onBeforeShow() {
        listener.onAdShown();
    }
}
