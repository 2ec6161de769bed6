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
        SavedRingtonesActivity a = activity;
        a.currentIndex = position;
        if (MyPlayerService.player != null && MyPlayerService.player.isPlaying())
            ActionDispatcher.dispatch(a, "action play", "");
        try {
            a.mediaPlayer.reset();
            a.mediaPlayer.setDataSource(a.songs.get(position).getSongPath());
            a.mediaPlayer.prepare();
            a.mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        a.savedPlayerLayout.setVisibility(View.VISIBLE);
        a.savedLayout.setVisibility(View.GONE);
        a.playerLayout.setVisibility(View.VISIBLE);
        a.favoriteButton.setImageResource(SavedRingtonesActivity.playListDatabase.playListDao()
                .isFavorite(a.songs.get(position).getMid()) ? R.drawable.fav : R.drawable.no_fav);
        a.updatePlayerProgress(position);
    }
}
