/*
 * Checks that CustomRatingBar, built from an attribute set that names a star progress drawable and
 * five stars, gives a layered drawable with a ShapeDrawable background and a ClipDrawable progress
 * layer. It also checks that an unconstrained measure makes the bar exactly five star widths wide.
 */
package media.audio.musicplayer.NewAds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomRatingBarTest {
    @Test
    public void inflatesVectorStarsAsTiles() {
        CustomRatingBar bar = new CustomRatingBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.progressDrawable, "@drawable/rating_stars_iso")
                .addAttribute(android.R.attr.numStars, "5").build());
        LayerDrawable d = (LayerDrawable) bar.getProgressDrawable();
        assertTrue(d.findDrawableByLayerId(android.R.id.background) instanceof ShapeDrawable);
        assertTrue(d.findDrawableByLayerId(android.R.id.progress) instanceof ClipDrawable);
        // An UNSPECIFIED spec of size 0 puts no limit on the view, so the measured width comes
        // from the stars alone: 24 px times 5 is 120.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bar.measure(any, any);
        assertEquals(24 * 5, bar.getMeasuredWidth());   // 24 px star, 5 stars
    }
}
