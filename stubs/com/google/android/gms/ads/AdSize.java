// Stand-in for Google Mobile Ads' AdSize (sizes in dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    // The banner ratio 320x50, at least 50 dp, at most 90 dp and 15% of the screen height.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int cap = Math.min(90, Math.round(context.getResources().getConfiguration().screenHeightDp * 0.15f));
        return new AdSize(width, Math.max(50, Math.min(Math.round(width * 50f / 320), cap)));
    }

    // The medium rectangle ratio 300x250, at most maxHeight.
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, Math.min(maxHeight, Math.round(width * 250f / 300)));
    }
}
