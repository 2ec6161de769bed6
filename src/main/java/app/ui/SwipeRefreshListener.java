/*
 * Refresh listener for the playlist screen's swipe layout. Each pull calls run() on a new
 * RefreshRunnable directly, so the work happens on the thread that delivers the refresh callback.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull reloads the playlists through RefreshRunnable.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PlaylistFragment fragment;

    public SwipeRefreshListener(PlaylistFragment playlistFragment) {
        fragment = playlistFragment;
    }

    @Override
    public void onRefresh() {
        new RefreshRunnable(this).run();
    }
}
