/*
 * Song menu callback for the track list. Add-to-playlist opens a SongDialog for the song, using
 * the fragment's context instead of the one passed in.
 */
package app.ui;

import android.content.Context;

import app.dialogs.SongDialog;
import app.listeners.SongMenuCallback;
import media.audio.musicplayer.models.Song;

public class SongDialogListener implements SongMenuCallback {
    public final TrackFragment fragment;

    public SongDialogListener(TrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddToPlaylist(Context context, Song song) {
        new SongDialog(fragment.getContext(), song).show();
    }
}
