/*
 * Works through MainActivity's public views and fields: a load swaps the shimmer for the ad
 * layouts, and a failure hides both and also resets mediumAdView and adShown.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;

/** Shows the full player's medium-rectangle ad once loaded; on failure hides it so a later open retries. */
public class MediumAdListener extends AdListener {
    public final MainActivity activity;

    public MediumAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.adsViewsLayout.setVisibility(View.VISIBLE);
        // The ad view itself is made visible as well as its surrounding layout.
        activity.findViewById(R.id.mediumractad).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.adsViewsLayout.setVisibility(View.GONE);
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.mediumAdView = null;
        activity.adShown = false;
    }
}
