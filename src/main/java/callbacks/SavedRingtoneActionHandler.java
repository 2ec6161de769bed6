/*
 * Deletes one row on the saved-ringtones screen, updating that activity's shared song list, player
 * and currentIndex before deleting the file through SongDeleter. The list refresh waits for
 * SongDeleter's completion callback, which arrives on the main thread.
 */
package callbacks;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.io.File;

import app.listeners.ArtistClickHandler;
import app.utils.SongDeleter;
import media.audio.musicplayer.activity.SavedRingtonesActivity;
import media.audio.musicplayer.models.Song;

/** Deletes a saved ringtone: stops it if it is the one loaded, deletes the file and removes the row. */
public class SavedRingtoneActionHandler implements ArtistClickHandler {
    public final SavedRingtonesActivity activity;
    public final ActivityResultLauncher<IntentSenderRequest> launcher;

    public SavedRingtoneActionHandler(SavedRingtonesActivity activity, ActivityResultLauncher<IntentSenderRequest> launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public void onDelete(int position) {
        Song song = activity.songs.get(position);
        // Removing the loaded song resets the player and hides its controls.
        if (position == activity.currentIndex) {
            activity.mediaPlayer.reset();
            activity.playerLayout.setVisibility(View.GONE);
        } else if (position < activity.currentIndex) {
            // A removal above the current row shifts it up by one: with currentIndex 3, deleting
            // row 1 leaves the same song at index 2.
            activity.currentIndex--;
        }
        activity.songs.remove(position);
        new SongDeleter(activity, new File(song.getSongPath()), launcher, new SongDeleter.DeleteCompleteListener() {
            @Override
            public void onComplete() {
                activity.ringtoneAdapter.notifyDataSetChanged();
                // Once the last row is gone, the list layout gives way to the static empty-state
                // layout.
                if (activity.songs.isEmpty()) {
                    activity.savedLayout.setVisibility(View.GONE);
                    SavedRingtonesActivity.noRingtonesLayout.setVisibility(View.VISIBLE);
                }
            }
        }).delete();
    }
}
