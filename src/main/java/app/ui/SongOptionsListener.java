package app.ui;

import android.content.Context;

import app.dialogs.SongDialog;
import app.listeners.SongMenuCallback;
import media.audio.musicplayer.models.Song;

public class SongOptionsListener implements SongMenuCallback {
    // Declare the fragment as a member
    public final FavoriteFragment fragment;

    // Initialize the member in the constructor
    public SongOptionsListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddToPlaylist(Context context, Song song) {
        // Use the fragment to create and show the SongDialog
        new SongDialog(fragment.getContext(), song).show();
    }
}
