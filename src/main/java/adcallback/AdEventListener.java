package adcallback;

import results.AdLoadResult;

/**
 * Ad events reported to the caller; every event is a no-op unless overridden.
 */
public class AdEventListener {

    public AdEventListener(int mode) {
    }

    public void onAdShown() {
    }

    public void onAdFinished() {
    }

    public void onAdFailed(AdLoadResult result) {
    }

    /**
     * BannerAdListener calls this when a banner finishes loading.
     */
    public void onAdEvent() {
    }
}
