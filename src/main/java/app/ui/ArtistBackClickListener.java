/*
 * Closes the artist song screen: a click on the back icon calls onBackPressed on the fragment's
 * host activity.
 */
package app.ui;

import android.view.View;

public class ArtistBackClickListener implements View.OnClickListener {
    public final ArtistSongFragment artistFragment;

    public ArtistBackClickListener(ArtistSongFragment fragment) {
        this.artistFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.artistFragment.mainActivity.onBackPressed();
    }
}
