package app.ui;

import android.content.Context;

import app.dialogs.SongDialog;
import app.listeners.SongMenuCallback;
import media.audio.musicplayer.models.Song;

public class SongDialogListener implements SongMenuCallback {
    public final HomeFragment fragment;

    public SongDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showSongOptions(Context context, Song song) {
        new SongDialog(fragment.getContext(), song).show();
    }
}
