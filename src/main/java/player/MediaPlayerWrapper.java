package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import org.greenrobot.eventbus.EventBus;

import events.MessageEvent;
import media.audio.musicplayer.models.Song;

/**
 * The service's player: one MediaPlayer per song, prepared asynchronously. Until the song is
 * prepared, mediaPlayer is null, isPlaying() is false and play() only marks it to start when ready.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener {
    public Context context;
    public MediaPlayer mediaPlayer;
    private MediaPlayer preparing;
    private Song song;
    private boolean startWhenPrepared, paused;

    public MediaPlayerWrapper(Context context) {
        this.context = context;
    }

    public void setSong(Song song) {
        // setSong, onPrepared and release share this lock, so a callback from an older song cannot
        // install its player after a newer one was set.
        synchronized (context) {
            release();
            this.song = song;
            startWhenPrepared = false;
            paused = false;
            preparing = new MediaPlayer();
            preparing.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            preparing.setOnPreparedListener(this);
            try {
                preparing.setDataSource(song.getSongPath());
                preparing.prepareAsync();
            } catch (Exception e) {
                // If the source fails, no player becomes ready. isPlaying stays false, and play
                // only marks a start that never comes.
                e.getMessage();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (context) {
            // A player replaced or released before preparing finished is ignored.
            if (mp != preparing) return;
            preparing = null;
            mediaPlayer = mp;
            // A player that is prepared but not asked to play stays ready, and play() then starts
            // it directly.
            if (!startWhenPrepared) return;
            mp.start();
        }
        // A song that starts once prepared is announced as the service announces a start.
        EventBus.getDefault().post(new MessageEvent("play song", ""));
    }

    public void play() {
        paused = false;
        if (mediaPlayer != null) mediaPlayer.start();
        else startWhenPrepared = true;
    }

    public void pause() {
        paused = true;
        // Pausing before the song is ready cancels the pending start.
        startWhenPrepared = false;
        if (isPlaying()) mediaPlayer.pause();
    }

    public void resume() {
        // Restarts only after an explicit pause. setSong clears that mark.
        if (paused) play();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        synchronized (context) {
            if (mediaPlayer != null) mediaPlayer.release();
            if (preparing != null) preparing.release();
            mediaPlayer = null;
            preparing = null;
        }
    }

    /** Before the song is prepared: its listed length (at least 500 ms, so it never reads as ended). */
    public int getDuration() {
        if (mediaPlayer != null) return mediaPlayer.getDuration();
        return Math.max(500, song == null ? 0 : (int) song.getSongDuration());
    }

    /**
     * Returns 0 until the song is prepared.
     */
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }
}
