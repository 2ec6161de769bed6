package app.ui;

import java.util.List;

import app.data.PlayListEntity;
import app.data.QueryDao;

public class RefreshRunnable implements Runnable {
    public final SwipeRefreshListener listener;

    public RefreshRunnable(SwipeRefreshListener swipeRefreshListener) {
        listener = swipeRefreshListener;
    }

    @Override
    public void run() {
        // Observes the playlists, tied to the activity's lifecycle. Each refresh adds one more
        // observer.
        QueryDao queryDao = PlaylistFragment.database.playListDao();
        queryDao.getPlayLists().d(listener.fragment.requireActivity(), new androidx.lifecycle.q_2<List<PlayListEntity>>() {
            @Override
            public void a(List<PlayListEntity> updatedPlaylists) {
                listener.fragment.playlists.clear();
                listener.fragment.playlists.addAll(updatedPlaylists);
                listener.fragment.adapter.a.b();
            }
        });
        // Stops the spinner right away, before the observer gives its data.
        listener.fragment.refreshLayout.setRefreshing(false);
    }
}
