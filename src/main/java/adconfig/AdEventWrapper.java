package adconfig;

import adcallback.AdEventListener;
import control.AdConfigManager;

/**
 * Pairs a banner's caller listener with the ad settings it was requested under.
 */
public class AdEventWrapper {

    /**
     * Read by BannerAdListener to report load success and failure.
     */
    public final AdEventListener listener;

    public AdEventWrapper(AdConfigManager configManager, AdEventListener listener) {
        this.listener = listener;
    }
}
