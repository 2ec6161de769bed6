/*
 * Banner listener for the saved-ringtones screen: built with mode 4, it ignores onAdEvent and
 * keeps the inherited no-op events.
 */
package callbacks;

import adcallback.AdEventListener;
import media.audio.musicplayer.activity.SavedRingtonesActivity;

public class SavedBannerAdListener extends AdEventListener {
    public SavedBannerAdListener(SavedRingtonesActivity activity) {
        super(4);
    }

    @Override
    public void onAdEvent() {
    }
}
