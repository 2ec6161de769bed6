package app.ui;

import java.util.List;

import androidx.lifecycle.Observer;

import playlist.FavoriteDao;
import playlist.PlayListEntity;

public class RefreshRunnable implements Runnable {
    public final SwipeRefreshListener listener;

    public RefreshRunnable(SwipeRefreshListener swipeRefreshListener) {
        listener = swipeRefreshListener;
    }

    @Override
    public void run() {
        // Observes the playlists, tied to the activity's lifecycle. Each refresh adds one more
        // observer.
        FavoriteDao queryDao = PlaylistFragment.database.playListDao();
        queryDao.getPlayLists().observe(listener.fragment.requireActivity(), new Observer<List<PlayListEntity>>() {
            @Override
            public void onChanged(List<PlayListEntity> updatedPlaylists) {
                listener.fragment.playLists.clear();
                listener.fragment.playLists.addAll(updatedPlaylists);
                listener.fragment.adapter.notifyDataSetChanged();
            }
        });
        // Stops the spinner right away, before the observer gives its data.
        listener.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
