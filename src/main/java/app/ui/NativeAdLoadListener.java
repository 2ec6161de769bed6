/*
 * Receives each native ad loaded for the album grid and adds it to the fragment's adItems pool. It
 * then puts ads into placeholder slots of the list the album adapter displays and refreshes the
 * adapter.
 */
package app.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Random;

public class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final AlbumFragment fragment;
    public final ArrayList items;

    public NativeAdLoadListener(AlbumFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.items = list;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        String adUnitId = fragment.adUnitId;
        fragment.adItems.add(nativeAd);
        int
                npos = 9;
        // Uses the same cadence as the insertion in AlbumFragment, indices 6, 21, 36 and so on.
        // Only slots still holding an Integer placeholder are replaced, so an ad arriving after
        // every slot is filled only joins the pool.
        for (int i = 0; i < items.size(); i++) {
            if (npos == 15) {
                if (items.get(i) instanceof Integer) {
                    items.remove(i);
                    Random random = new Random();
                    int pos = random.nextInt(fragment.adItems.size());
                    items.add(i, fragment.adItems.get(pos));
                    fragment.adItems.size();
                }

                npos = 0;
            }

            npos++;
        }

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }

        items.size();

    }
}
