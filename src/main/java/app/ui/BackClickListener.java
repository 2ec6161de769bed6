/*
 * Click handler that turns a click into a back press on the main activity of the album fragment it
 * was given.
 */
package app.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final AlbumSongFragment fragment;

    public BackClickListener(AlbumSongFragment albumSongFragment) {
        fragment = albumSongFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mainActivity.onBackPressed();
    }
}
