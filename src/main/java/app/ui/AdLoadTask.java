/*
 * Ad event listener constructed with the value 4; its event callback does nothing.
 */
package app.ui;

import adcallback.AdEventListener;

public class AdLoadTask extends AdEventListener {
    public AdLoadTask(FavoriteFragment.RemoveMissingSongsTask task) {
        super(4);
    }

    @Override
    public void onAdEvent() {
    }
}
