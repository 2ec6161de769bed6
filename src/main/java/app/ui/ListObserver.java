package app.ui;

import java.util.List;

import app.data.PlayListEntity;

/**
 * Replaces the playlists with each update and redraws the adapter.
 */
public class ListObserver implements androidx.lifecycle.q_2<List<PlayListEntity>> {
    public final PlaylistFragment fragment;

    public ListObserver(PlaylistFragment playlistFragment) {
        fragment = playlistFragment;
    }

    @Override
    public void a(List<PlayListEntity> updatedPlaylists) {
        fragment.playlists.clear();
        fragment.playlists.addAll(updatedPlaylists);
        fragment.adapter.a.b();
    }
}
