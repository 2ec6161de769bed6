/*
 * Delegates each click to a new SongMenuClickListener3 built for the same adapter and position.
 * The clicked view is passed on so that listener's popup anchors to it.
 */
package app.adapters;

import android.view.View;

/**
 * A tap on the row's menu button opens the SongMenuClickListener3 popup for that row.
 */
public class SongRowClickListener implements View.OnClickListener {
    public final PlaylistSongAdapter adapter;
    public final PlaylistSongAdapter.PlaylistSongViewHolder holder;
    public final int position;

    public SongRowClickListener(PlaylistSongAdapter playlistSongAdapter, PlaylistSongAdapter.PlaylistSongViewHolder viewHolder, int position) {
        adapter = playlistSongAdapter;
        holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PlaylistSongAdapter playlistSongAdapter = adapter;
        int position = this.position;
        // A fresh listener is made per click, so nothing carries over between clicks.
        new SongMenuClickListener3(playlistSongAdapter, position).onClick(view);
    }
}
