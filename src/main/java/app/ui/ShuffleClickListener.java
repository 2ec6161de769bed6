/*
 * Toggles the shuffle setting for the album screen. The value stored under the random-song key
 * acts as a flag: present means shuffle is on. A click with the flag present clears it and shows
 * the plain icon; with it absent, a click saves a SettingMarker and shows the active icon, each
 * with a matching toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import media.audio.musicplayer.R;
import utils.DurationFormatter;
import utils.SettingMarker;

public class ShuffleClickListener implements View.OnClickListener {
    public final AlbumSongFragment fragment;

    public ShuffleClickListener(AlbumSongFragment albumSongFragment) {
        fragment = albumSongFragment;
    }

    @Override
    public void onClick(View view) {

        // Only null versus non-null matters; the stored object's contents are not read here.
        Object saved = DurationFormatter.getSetting(fragment.requireContext(), ("save random song"));
        if (saved != null) {
            DurationFormatter.saveSetting(fragment.requireContext(), ("save random song"), null);
            fragment.iva_shuffle.setImageResource(R.drawable.shuffle);
            Toast.makeText(fragment.mainActivity, fragment.getResources().getString(R.string.shuffled_off), Toast.LENGTH_SHORT).show();

        } else {
            DurationFormatter.saveSetting(fragment.requireContext(), ("save random song"), new SettingMarker());
            Toast.makeText(fragment.mainActivity, fragment.getResources().getString(R.string.shuffled), Toast.LENGTH_SHORT).show();

            fragment.iva_shuffle.setImageResource(R.drawable.shuffle3);

        }
    }
}
