/*
 * Shares state with SavedRingtonesActivity: it sets currentIndex, which SavedRingtoneActionHandler
 * compares when a row is deleted, drives the activity's own MediaPlayer and layouts, and finally
 * passes the position to updatePlayerProgress.
 */
package callbacks;

import android.view.View;

import java.io.IOException;

import app.listeners.AlbumSongListener;
import app.util.ActionDispatcher;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.SavedRingtonesActivity;
import media.audio.musicplayer.newservice.MyPlayerService;

/** Row tap on a saved ringtone: pauses the main player and plays the file in the screen's own player. */
public class SavedSongCallback implements AlbumSongListener {
    public final SavedRingtonesActivity activity;

    public SavedSongCallback(SavedRingtonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongClick(int position) {
        // Set before playback, so the index changes even if loading the file fails.
        activity.currentIndex = position;
        if (MyPlayerService.player != null && MyPlayerService.player.isPlaying())
            ActionDispatcher.dispatch(activity, "action play", "");
        try {
            // reset returns the player to its idle state, the only state in which setDataSource is
            // accepted.
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setDataSource(activity.songs.get(position).getSongPath());
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the layouts and the favorite icon stay as they were.
            return;
        }
        activity.savedPlayerLayout.setVisibility(View.VISIBLE);
        activity.savedLayout.setVisibility(View.GONE);
        activity.playerLayout.setVisibility(View.VISIBLE);
        // The icon reflects whether the song's mid is stored as a favorite.
        activity.favoriteButton.setImageResource(SavedRingtonesActivity.playListDatabase.playListDao()
                .isFavorite(activity.songs.get(position).getMid()) ? R.drawable.fav : R.drawable.no_fav);
        activity.updatePlayerProgress(position);
    }
}
