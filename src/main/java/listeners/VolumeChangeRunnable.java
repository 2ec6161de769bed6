package listeners;

import android.media.AudioManager;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;

/** Refreshes the mute icon after a hardware volume key changed the music volume. */
public class VolumeChangeRunnable implements Runnable {
    public final MainActivity activity;

    public VolumeChangeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only zero counts as muted; any nonzero music volume shows the speaker icon.
        if (activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            activity.muteButton.setImageResource(R.drawable.mute);
        } else {
            activity.muteButton.setImageResource(R.drawable.spek);
        }
    }
}
