package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Keeps the fragment so that RefreshRunnable can reach it.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.h_2 {
    public final PlaylistFragment fragment;

    public SwipeRefreshListener(PlaylistFragment playlistFragment) {
        fragment = playlistFragment;
    }
}
