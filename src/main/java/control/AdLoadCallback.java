/*
 * Receives the outcome of an interstitial load and stores it in the shared InterstitialAdHolder,
 * where isLoaded reports it; both outcomes reset AdsHelper.loadRequested so a new load can be
 * requested.
 */
package control;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.AdsHelper;
import holders.InterstitialAdHolder;

/**
 * Puts a loaded interstitial into its holder; either outcome ends the pending load.
 */
public class AdLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialAdHolder holder;

    public AdLoadCallback(AdConfigManager configManager, InterstitialAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        holder.interstitialAd = interstitialAd;
        AdsHelper.loadRequested = false;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // A failed load leaves the holder empty even if it held an older ad.
        holder.interstitialAd = null;
        AdsHelper.loadRequested = false;
    }
}
