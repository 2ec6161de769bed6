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
        androidx.fragment.app.c0_2 fm = playlistFragment.requireActivity().l();
        androidx.fragment.app.k0_2 ft1 = new androidx.fragment.app.b_2(fm);
        ft1.c(null);
        ft1.g(R.id.pm_frame, fragment);
        ft1.d();
    }
}
