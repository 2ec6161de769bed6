/*
 * An ad event listener whose onAdEvent does nothing; the album fragment argument is ignored.
 */
package app.ui;

import adcallback.AdEventListener;

public class EmptyAction extends AdEventListener {

    public EmptyAction(AlbumSongFragment albumSongFragment) {

        super(4);


    }

    @Override
    public void onAdEvent() {
    }
}
