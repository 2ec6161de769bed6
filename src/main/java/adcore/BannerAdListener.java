/*
 * Drives a banner slot's visibility from the AdMob load result and forwards the outcome to the
 * caller's listener held in the AdEventWrapper. On success the shimmer stops and gives its space
 * to the banner container; on failure both views are hidden, so the slot takes no space.
 */
package adcore;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import adconfig.AdEventWrapper;
import display.AdDialogManager;
import results.AdLoadResult;

/**
 * Swaps the shimmer placeholder for the banner once it loads; hides both if it fails.
 */
public class BannerAdListener extends AdListener {

    public final ShimmerFrameLayout shimmer;
    public final FrameLayout container;
    public final AdEventWrapper event;

    public BannerAdListener(AdDialogManager dialogManager, ShimmerFrameLayout shimmer, FrameLayout container, AdView adView, AdEventWrapper event, String adUnitId) {
        this.shimmer = shimmer;
        this.container = container;
        this.event = event;
    }

    @Override
    public void onAdLoaded() {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // The caller is told of success only after the views have been switched.
        event.listener.onAdEvent();
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        // The AdMob error is wrapped in an AdLoadResult before it reaches onAdFailed.
        event.listener.onAdFailed(new AdLoadResult(loadAdError));
    }
}
