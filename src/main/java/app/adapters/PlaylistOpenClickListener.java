/*
 * Opens the songs of the tapped playlist. It builds a PlaylistSongFragment whose arguments carry
 * the row position under "pos" and replaces the content of pm_frame with it. The change goes on
 * the back stack, so Back returns to the playlist list.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import media.audio.musicplayer.R;

import app.ui.PlaylistFragment;
import app.ui.PlaylistSongFragment;

public class PlaylistOpenClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final int position;

    public PlaylistOpenClickListener(PlaylistAdapter playlistAdapter, int position) {
        adapter = playlistAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PlaylistAdapter.PlaylistSelectListener playlistSelectListener = adapter.listener;
        int position = this.position;
        // The cast requires the adapter's listener to be a PlaylistFragment, and getActivity()
        // needs that fragment to be attached.
        PlaylistFragment playlistFragment = (PlaylistFragment) playlistSelectListener;
        PlaylistSongFragment playlistSongFragment = new PlaylistSongFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        playlistSongFragment.setArguments(bundle);
        FragmentManager fragmentManager = playlistFragment.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.pm_frame, playlistSongFragment);
        transaction.commit();
    }
}
