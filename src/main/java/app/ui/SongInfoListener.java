/*
 * Song menu callback that, for the add-to-playlist action, opens a SongDialog for the song using
 * the fragment's context rather than the context argument.
 */
package app.ui;

import android.content.Context;

import app.dialogs.SongDialog;
import app.listeners.SongMenuCallback;
import media.audio.musicplayer.models.Song;

public class SongInfoListener implements SongMenuCallback {
    public final AlbumSongFragment fragment;

    public SongInfoListener(AlbumSongFragment albumSongFragment) {
        fragment = albumSongFragment;
    }

    @Override
    public void onAddToPlaylist(Context context, Song song) {
        new SongDialog(fragment.getContext(), song).show();
    }
}
