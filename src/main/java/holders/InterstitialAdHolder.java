package holders;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Slot for one loaded interstitial; empty until a load fills it and again after it was shown.
 */
public class InterstitialAdHolder {

    public InterstitialAd interstitialAd;

    /**
     * Non-null means a loaded ad that has not yet been shown or cleared.
     */
    public boolean isLoaded() {
        return interstitialAd != null;
    }
}
