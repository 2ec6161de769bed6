/*
 * Back control for the playlist song screen: a click goes straight to onBackPressed on the
 * fragment's mainActivity.
 */
package app.ui;

import android.view.View;

public class SongBackClickListener implements View.OnClickListener {

    public final PlaylistSongFragment songFragment;

    public SongBackClickListener(PlaylistSongFragment fragment) {
        this.songFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.songFragment.mainActivity.onBackPressed();
    }
}
