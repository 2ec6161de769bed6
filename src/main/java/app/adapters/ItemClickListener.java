/*
 * Passes a click on a playlist song row to the adapter's song click listener, with the position
 * captured when the listener was built.
 */
package app.adapters;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final PlaylistSongAdapter adapter;
    public final int position;

    public ItemClickListener(PlaylistSongAdapter playlistSongAdapter, int position) {
        adapter = playlistSongAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.songClickListener.onSongClick(position);
    }
}
