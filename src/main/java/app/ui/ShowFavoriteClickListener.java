/*
 * Click handler that opens the favorites screen. It replaces whatever fragment occupies the
 * pm_frame container with a new FavoriteFragment and records the transaction on the back stack, so
 * Back restores the previous fragment.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import media.audio.musicplayer.R;

public class ShowFavoriteClickListener implements View.OnClickListener {
    public final PlaylistFragment playlistFragment;

    public ShowFavoriteClickListener(PlaylistFragment playlistFragment) {
        this.playlistFragment = playlistFragment;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.Fragment fragment = new FavoriteFragment();
        FragmentManager fm = playlistFragment.requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.pm_frame, fragment);
        transaction.commit();
    }
}
