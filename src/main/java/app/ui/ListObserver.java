/*
 * LiveData observer that clears the fragment's playlist list and refills it in place with each
 * emitted list, then redraws the adapter; any holder of that list object sees the new contents.
 */
package app.ui;

import java.util.List;

import androidx.lifecycle.Observer;

import playlist.PlayListEntity;

public class ListObserver implements Observer<List<PlayListEntity>> {
    public final PlaylistFragment fragment;

    public ListObserver(PlaylistFragment playlistFragment) {
        fragment = playlistFragment;
    }

    @Override
    public void onChanged(List<PlayListEntity> updatedPlaylists) {
        fragment.playLists.clear();
        fragment.playLists.addAll(updatedPlaylists);
        fragment.adapter.notifyDataSetChanged();
    }
}
