package results;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

/**
 * Why an ad did not load or show: a load error, a show error, or only a message.
 */
public class AdLoadResult {

    public LoadAdError loadAdError;
    public AdError adError;
    /**
     * Empty by default, so it is never null, whichever constructor built the result.
     */
    public String message = "";

    public AdLoadResult(LoadAdError loadAdError) {
        this.loadAdError = loadAdError;
    }

    public AdLoadResult(AdError adError) {
        this.adError = adError;
    }
}
