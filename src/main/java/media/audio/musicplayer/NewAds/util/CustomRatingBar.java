/*
 * Replaces the rating bar's progress drawable, once at construction, with a rebuilt copy in which
 * each star image becomes a rounded rectangle filled by a horizontally repeating bitmap shader, so
 * one star image fills the bar as a row of stars. The conversion walks the drawable tree
 * recursively: wrappers get their inner drawable rewritten in place, layer lists are rebuilt layer
 * by layer with their ids kept, vector images are rasterised first, and bitmaps become shaded
 * shapes. Bitmaps in the progress or secondary progress layers are also wrapped in a horizontal
 * clip. The first bitmap met is kept in starBitmap, and onMeasure uses it to size the width.
 */
package media.audio.musicplayer.NewAds.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRatingBar;

import androidx.core.graphics.drawable.WrappedDrawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import media.audio.musicplayer.R;

public class CustomRatingBar extends AppCompatRatingBar {

    /**
     * First tile bitmap met during conversion. It stays null if no bitmap or vector layer is
     * found, and onMeasure then keeps the width chosen by the superclass.
     */
    public Bitmap starBitmap;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ratingBarStyle);
        // Conversion runs here, before any measure pass, so starBitmap is already set when
        // onMeasure reads it.
        setProgressDrawable((LayerDrawable) toProgressDrawable(getProgressDrawable(), false));
    }

    private Shape getDrawableShape() {
        final float r = 5;
        // Eight values are x/y radius pairs for the four corners, giving a 5 px radius on every
        // corner; null inset and inner radii make a filled shape with no hole.
        final float[] roundedCorners = new float[]{r, r, r, r, r, r, r, r};
        return new RoundRectShape(roundedCorners, null, null);
    }

    // Rebuilds the progress drawable so that each star bitmap is tiled horizontally
    @SuppressLint("RestrictedApi")
    public final Drawable toProgressDrawable(Drawable drawable, boolean clip) {
        // The inner drawable is replaced in place and the same wrapper object falls through to the
        // final return.
        if (drawable instanceof WrappedDrawable) {
            final WrappedDrawable wrapper = (WrappedDrawable) drawable;
            final Drawable wrappedDrawable = wrapper.getWrappedDrawable();
            if (wrappedDrawable != null) {
                wrapper.setWrappedDrawable(toProgressDrawable(wrappedDrawable, clip));
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int n = layerDrawable.getNumberOfLayers();
            final Drawable[] outDrawables = new Drawable[n];

            for (int i = 0; i < n; i++) {
                int id = layerDrawable.getId(i);

                // Only layers with the progress or secondaryProgress id are clipped to show a
                // fraction; any other layer, such as the background, stays whole so every empty
                // star is drawn.
                outDrawables[i] = toProgressDrawable(layerDrawable.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            // A new LayerDrawable has no ids, so they are copied back; without them the progress
            // bar could not find the progress layer to set its level.
            LayerDrawable newDrawable = new LayerDrawable(outDrawables);
            for (int i = 0; i < n; i++) {
                newDrawable.setId(i, layerDrawable.getId(i));
            }
            return newDrawable;

        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Bitmap tileBitmap = bitmapDrawable.getBitmap();
            // Only the first bitmap is kept, taken in layer order, so with background, secondary
            // and progress layers the background's bitmap sets the measured width.
            if (starBitmap == null) {
                starBitmap = tileBitmap;
            }
            ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // REPEAT across and CLAMP down: a 48 px wide star in 240 px wide bounds draws 5 stars,
            // while rows below the bitmap repeat its last edge row.
            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // Carries the original bitmap's colour filter over, so any tint on the source star
            // still applies.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // ClipDrawable shows the share of its width given by its level (0 to 10000) from the
            // start edge, e.g. level 5000 shows the first half.
            return (clip) ? new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL) : shapeDrawable;
        } else if (drawable instanceof VectorDrawable) {
            // The vector is rasterised to a bitmap and fed back in, so it takes the bitmap branch.
            return toProgressDrawable(drawableToBitmapDrawable(drawable), clip);
        } else if (drawable instanceof VectorDrawableCompat) {
            return toProgressDrawable(drawableToBitmapDrawable(drawable), clip);
        }
        return drawable;
    }

    public final BitmapDrawable drawableToBitmapDrawable(Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // Bitmap.createBitmap needs a positive width and height, so the drawable must report an
        // intrinsic size.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole bitmap, so the image is drawn at its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (starBitmap != null) {
            // Desired width is one star times the star count, e.g. 48 × 5 = 240 px, passed through
            // resolveSizeAndState so the parent's exact or at-most limit still wins; the height
            // from super is kept.
            setMeasuredDimension(resolveSizeAndState(starBitmap.getWidth() * getNumStars(), widthMeasureSpec, 0),
                    getMeasuredHeight());
        }
    }
}
