/*
 * Ad listener for the album grid's native ads. On a failed load it calls the default handler and
 * reads the fragment's ad unit id and the error message into locals.
 */
package app.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AlbumAdListener extends AdListener {
    public final AlbumFragment fragment;

    public AlbumAdListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        String TAG = fragment.adUnitId;
        String
                message = adError.getMessage();

    }
}
