/*
 * Song menu callback for ArtistSongFragment's rows: adding to a playlist opens a SongDialog for
 * that song, built on the fragment's context rather than the one passed in.
 */
package app.ui;

import android.content.Context;

import app.listeners.SongMenuCallback;
import app.dialogs.SongDialog;
import media.audio.musicplayer.models.Song;

public class SongMenuListener implements SongMenuCallback {

    public final ArtistSongFragment artistFragment;

    public SongMenuListener(ArtistSongFragment fragment) {
        this.artistFragment = fragment;
    }

    @Override
    public void onAddToPlaylist(Context context, Song song) {
        new SongDialog(this.artistFragment.getContext(), song).show();
    }
}
