/*
 * Handles each loaded native ad for the language screen by adding it to the activity's ad pool,
 * swapping placeholder entries in the shared item list for ads picked at random from that pool,
 * and refreshing the adapter.
 */
package app.language;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

import media.audio.musicplayer.language.LanguageSelectActivity;

public class NativeAdInserter implements NativeAd.OnNativeAdLoadedListener {

    public final LanguageSelectActivity activity;

    public NativeAdInserter(LanguageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        String tag = this.activity.logTag;
        this.activity.adItems.add(nativeAd);
        // At index 4 and every eighth index after it, a placeholder is swapped for a random loaded ad
        int count = 4;
        for (int i = 0; i < this.activity.items.size(); i++) {
            if (count == 8) {
                // Only Integer placeholders are replaced, so a slot already holding an ad or
                // language keeps it.
                if (this.activity.items.get(i) instanceof Integer) {
                    this.activity.items.remove(i);
                    // The pick is random over the whole pool, so one ad can fill several slots and
                    // a new ad may not appear at all.
                    this.activity.items.add(i, this.activity.adItems.get(new Random().nextInt(this.activity.adItems.size())));
                    this.activity.adItems.size();
                }
                count = 0;
            }
            count++;
        }
        RecyclerView.Adapter langAdapter = this.activity.adapter;
        // The adapter may not exist yet when an ad arrives; the list is updated either way.
        if (langAdapter != null) {
            langAdapter.notifyDataSetChanged();
        }
        this.activity.items.size();
    }
}
