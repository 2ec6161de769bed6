package app.ui;

import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import playlist.PlayListEntity;

public class RefreshRunnable implements Runnable {
    public final SwipeRefreshListener listener;

    public RefreshRunnable(SwipeRefreshListener swipeRefreshListener) {
        listener = swipeRefreshListener;
    }

    @Override
    public void run() {
        // Observes the playlists, tied to the activity's lifecycle. Each refresh adds one more
        // observer, which removes itself once it has delivered the playlists.
        LiveData<List<PlayListEntity>> playLists = PlaylistFragment.database.playListDao().getPlayLists();
        playLists.observe(listener.fragment.requireActivity(), new Observer<List<PlayListEntity>>() {
            @Override
            public void onChanged(List<PlayListEntity> updatedPlaylists) {
                playLists.removeObserver(this);
                listener.fragment.playLists.clear();
                listener.fragment.playLists.addAll(updatedPlaylists);
                listener.fragment.adapter.notifyDataSetChanged();
            }
        });
        // Stops the spinner right away, before the observer gives its data.
        listener.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
