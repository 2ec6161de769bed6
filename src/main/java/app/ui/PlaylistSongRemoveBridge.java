/*
 * Handles a remove request from the playlist song list by passing the song at the given index to
 * the fragment's removeSong, then showing a short toast.
 */
package app.ui;

import android.widget.Toast;

import app.listeners.SongRemoveListener;
import media.audio.musicplayer.R;

public class PlaylistSongRemoveBridge implements SongRemoveListener {
    public final PlaylistSongFragment fragment;

    public PlaylistSongRemoveBridge(PlaylistSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRemoveSong(int songPosition) {
        PlaylistSongFragment outerFragment = this.fragment;
        // The toast appears even when removeSong keeps the song because it is the one currently
        // playing.
        outerFragment.removeSong(outerFragment.playlists.get(outerFragment.position).songs.get(songPosition));

        Toast.makeText(outerFragment.mainActivity,
                outerFragment.getResources().getString(R.string.removed_from_playlist),
                Toast.LENGTH_SHORT).show();
    }
}
