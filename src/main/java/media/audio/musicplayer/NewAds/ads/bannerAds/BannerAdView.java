/*
 * Inflates the banner control layout and loads an anchored adaptive AdMob banner into the
 * activity's banner_container, with a shimmer placeholder running while the request is in flight.
 * loadBannerAd looks up both containers on the given activity, not inside this view, so the
 * activity's layout must contain banner_container and shimmer_container_banner. It sizes the
 * shimmer to the computed banner height before sending the request, and leaves the load result to
 * BannerAdListener.
 */
package media.audio.musicplayer.NewAds.ads.bannerAds;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import display.AdDialogManager;
import adcore.BannerAdListener;

import control.AdConfigManager;
import adconfig.AdEventWrapper;

import media.audio.musicplayer.R;

import adcallback.AdEventListener;

public class BannerAdView extends RelativeLayout {

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the banner control layout
        inflate(getContext(), R.layout.layout_banner_control, this);
    }


    public void loadBannerAd(Activity activity, String adUnitId, AdEventListener listener) {
        AdConfigManager adConfig = AdConfigManager.getInstance();

        AdDialogManager adDialog = AdDialogManager.getInstance();
        // Wraps the caller's listener together with the shared config, so the banner listener
        // reports events through both.
        AdEventWrapper adEvent = new AdEventWrapper(adConfig,listener);

        FrameLayout bannerContainer = activity.findViewById(R.id.banner_container);
        ShimmerFrameLayout shimmerContainer = activity.findViewById(R.id.shimmer_container_banner);
        // The shimmer is started before the try block, so it keeps running if any later step
        // throws.
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        try {
            AdView mAdView = new AdView(activity);
            mAdView.setAdUnitId(adUnitId);
            bannerContainer.addView(mAdView);
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            // Converts the screen width to dp for the adaptive size API: 1080 px at density 2.75
            // gives 392.7, truncated to 392 dp.
            int adWidth = (int) (adWidthPixels / density);

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            int height = adSize.getHeight();
            float scale = Resources.getSystem().getDisplayMetrics().density;
            // Converts the banner height from dp to pixels, rounding to nearest: 61 dp at density
            // 2.75 is 167.75, plus 0.5 is 168.25, cast to 168 px.
            int heightPixels = (int) (height * scale + 0.5f);
            ViewGroup.LayoutParams layoutParams = shimmerContainer.getLayoutParams();
            // Makes the shimmer placeholder as tall as the banner that will replace it.
            layoutParams.height = heightPixels;

            mAdView.setAdSize(adSize);
            mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // BannerAdListener gets the shimmer, container, ad view, wrapped listener and unit ID,
            // so the load result is handled there.
            mAdView.setAdListener(new BannerAdListener(adDialog, shimmerContainer, bannerContainer, mAdView,adEvent,adUnitId));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();  // Print the stack trace of the exception
        } 
    }


}
