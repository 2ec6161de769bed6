/*
 * Handles a tap on an add row: appends the song at the bound position to the adapter's addedSongs,
 * stores that list as the playlist's songs and saves it, then removes the row.
 */
package app.adapters;

import android.view.View;

import app.ui.AddSongFragment;
import media.audio.musicplayer.database.PlayListDao_Impl;
import playlist.FavoriteDao;
import playlist.PlayListEntity;

public class AddSongClickListener implements View.OnClickListener {
    public final AddSongAdapter adapter;
    public final int position;

    public AddSongClickListener(AddSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.addedSongs.add(adapter.songs.get(position));
        adapter.playlist.songs = adapter.addedSongs;
        FavoriteDao dao = AddSongFragment.database.playListDao();
        PlayListEntity playlist = adapter.playlist;
        ((PlayListDao_Impl) dao).updatePlayList(playlist);
        adapter.songs.remove(position);
        adapter.notifyDataSetChanged();
    }
}
