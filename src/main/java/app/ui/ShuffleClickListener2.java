/*
 * Toggles shuffle for the artist song screen on each click, with the stored "save random song"
 * setting as its only state. When the setting is present it is cleared, the plain shuffle icon is
 * shown and a shuffled-off toast appears; when absent a SettingMarker is stored, the shuffle3 icon
 * is shown and a shuffled toast appears.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import media.audio.musicplayer.R;
import utils.DurationFormatter;
import utils.SettingMarker;

public class ShuffleClickListener2 implements View.OnClickListener {
    public final ArtistSongFragment fragment;

    public ShuffleClickListener2(ArtistSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A non-null value means shuffle is on, so this branch turns it off.
        if (DurationFormatter.getSetting(fragment.requireContext(), "save random song") != null) {
            DurationFormatter.saveSetting(fragment.requireContext(), "save random song", null);
            fragment.shuffleImage.setImageResource(R.drawable.shuffle);
            Toast.makeText(fragment.mainActivity, fragment.getResources().getString(R.string.shuffled_off), Toast.LENGTH_SHORT).show();
        } else {
            // Any SettingMarker instance marks shuffle as on. Only its presence is checked here.
            DurationFormatter.saveSetting(fragment.requireContext(), "save random song", new SettingMarker());
            fragment.shuffleImage.setImageResource(R.drawable.shuffle3);
            Toast.makeText(fragment.mainActivity, fragment.getResources().getString(R.string.shuffled), Toast.LENGTH_SHORT).show();
        }
    }
}
