package app.ui;

import android.view.View;

import media.audio.musicplayer.R;

public class ShowFavoriteClickListener implements View.OnClickListener {
    public final PlaylistFragment playlistFragment;

    public ShowFavoriteClickListener(PlaylistFragment playlistFragment) {
        this.playlistFragment = playlistFragment;
    }

    @Override
    public void onClick(View view) {
        // Opens favorites in place of the current content. Adding to the back stack lets Back
        // return here.
        androidx.fragment.app.Fragment fragment = new FavoriteFragment();
        androidx.fragment.app.FragmentManager fm = playlistFragment.requireActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft1 = fm.beginTransaction();
        ft1.addToBackStack(null);
        ft1.replace(R.id.pm_frame, fragment);
        ft1.commit();
    }
}
