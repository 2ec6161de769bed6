package app.ui;

import android.view.View;

/**
 * Back button for the song list screen; it delegates to the activity.
 */
public class SongBackClickListener implements View.OnClickListener {

    public final SongListFragment songFragment;

    public SongBackClickListener(SongListFragment fragment) {
        this.songFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.songFragment.activity.onBackPressed();
    }
}
