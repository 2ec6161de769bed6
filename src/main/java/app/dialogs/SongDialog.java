/*
 * Adds one song to a user playlist through the FavoriteDao taken from TrackFragment's static
 * database, which must be set up before a SongDialog is built. show lists each playlist's title;
 * tapping one runs addTo, and the positive button leads to createPlaylist, which names a new
 * playlist seeded with the song.
 */
package app.dialogs;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.TrackFragment;
import media.audio.musicplayer.R;
import media.audio.musicplayer.models.Song;
import playlist.FavoriteDao;
import playlist.PlayListEntity;

/** The add-to-playlist dialog: lists the playlists, adds the song to the one tapped, or to a new one. */
public class SongDialog {
    public final Context context;
    public final Song song;
    public final FavoriteDao dao;

    public SongDialog(Context context, Song song) {
        this.context = context;
        this.song = song;
        this.dao = TrackFragment.playlistDatabase.playListDao();
    }

    public void show() {
        // Loaded synchronously on the calling thread, since the titles must exist before the
        // dialog is built.
        List<PlayListEntity> playlists = dao.getAll();
        // titles[i] matches playlists.get(i), so the tapped index which maps straight back to its
        // entity.
        String[] titles = new String[playlists.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = playlists.get(i).title;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.add_to_playlist)
                .setItems(titles, (dialog, which) -> addTo(playlists.get(which)))
                .setPositiveButton(R.string.create_playlist, (dialog, which) -> createPlaylist())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void addTo(PlayListEntity playlist) {
        // Duplicates are detected by mid; a match shows a toast and writes nothing.
        for (Song s : playlist.songs) {
            if (s.getMid() == song.getMid()) {
                Toast.makeText(context, R.string.already_in_playlist, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The whole entity, with its grown song list, is written back through updatePlayList.
        playlist.songs.add(song);
        dao.updatePlayList(playlist);
        Toast.makeText(context, R.string.added_to_playlist, Toast.LENGTH_SHORT).show();
    }

    public void createPlaylist() {
        EditText name = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.create_playlist)
                .setView(name)
                .setPositiveButton(R.string.create_action, (dialog, which) -> {
                    // An empty name closes the dialog without creating anything.
                    if (name.getText().length() > 0) {
                        PlayListEntity playlist = new PlayListEntity();
                        playlist.title = name.getText().toString();
                        playlist.songs = new ArrayList<>();
                        playlist.songs.add(song);
                        dao.insertPlayList(playlist);
                        Toast.makeText(context, R.string.added_to_playlist, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
