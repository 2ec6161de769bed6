/*
 * Receives ad-load callbacks for a language selection activity, keeping that activity so its log
 * tag is reachable when a load fails.
 */
package app.language;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import media.audio.musicplayer.language.LanguageSelectActivity;

public class LanguageAdListener extends AdListener {

    public final LanguageSelectActivity activity;

    public LanguageAdListener(LanguageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Lets the base AdListener run its own failure handling first.
        super.onAdFailedToLoad(loadAdError);
        String tag = activity.logTag;
        loadAdError.getMessage();
    }
}
