// Stand-in for Google Mobile Ads' AdView: once loaded it is a solid box of its AdSize with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which requests an ad over the network, success here depends only on a
     * non-empty ad unit id, and the result arrives on the next main-looper turn.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            requestLayout();
            if (adListener == null) return;
            if (loaded) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(new LoadAdError("The ad unit ID is empty."));
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(loaded ? resolveSize(Math.round(adSize.width * density), widthMeasureSpec) : 0,
                loaded ? resolveSize(Math.round(adSize.height * density), heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loaded) return;
        paint.setColor(Color.rgb(0xCF, 0xD8, 0xDC));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(0x26, 0x32, 0x38));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(getHeight() / 3f, 32 * getResources().getDisplayMetrics().density));
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
