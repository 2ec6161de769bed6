package app.adapters;

import android.view.View;

/**
 * A tap on the row does not run a menu action directly. It attaches SongMenuClickListener3 to the
 * holder's menu button, so the menu opens only on a later tap of that button.
 */
public class SongRowClickListener implements View.OnClickListener {
    public final PlaylistSongAdapter adapter;
    public final PlaylistSongAdapter.SongViewHolder holder;
    public final int position;

    public SongRowClickListener(PlaylistSongAdapter playlistSongAdapter, PlaylistSongAdapter.SongViewHolder viewHolder, int position) {
        adapter = playlistSongAdapter;
        holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PlaylistSongAdapter playlistSongAdapter = adapter;
        PlaylistSongAdapter.SongViewHolder viewHolder = holder;
        int position = this.position;
        viewHolder.menuButton.setOnClickListener(new SongMenuClickListener3(playlistSongAdapter, position));
    }
}
