package app.ui;

import android.view.View;
import android.widget.Toast;

import app.utils.DurationFormatter;
import app.utils.ShuffleState;
import media.audio.musicplayer.R;

public class ShuffleClickListener implements View.OnClickListener {
    public final AlbumSongFragment fragment;

    public ShuffleClickListener(AlbumSongFragment albumSongFragment) {
        fragment = albumSongFragment;
    }

    @Override
    public void onClick(View view) {

        // The stored value is a flag. Present means shuffle is on, and the click switches it to
        // off.
        Object saved = DurationFormatter.getValue(fragment.requireContext(), ("save random song"));
        if (saved != null) {
            // Stores null to clear the flag, which turns shuffle off.
            DurationFormatter.putValue(fragment.requireContext(), ("save random song"), null);
            fragment.shuffleIcon.setImageResource(R.drawable.shuffle);
            Toast.makeText(fragment.mainActivity, fragment.getResources().getString(R.string.shuffled_off), Toast.LENGTH_SHORT).show();

        } else {
            DurationFormatter.putValue(fragment.requireContext(), ("save random song"), new ShuffleState());
            Toast.makeText(fragment.mainActivity, fragment.getResources().getString(R.string.shuffled), Toast.LENGTH_SHORT).show();

            fragment.shuffleIcon.setImageResource(R.drawable.shuffle3);

        }
    }
}
