/*
 * Runs when the interstitial for the trim action finishes. It may pause playback, then opens
 * AudioTrimActivity for the song at the captured position.
 */
package app.adapters;

import android.content.Intent;

import app.ads.AdsHelper;
import media.audio.musicplayer.activity.AudioTrimActivity;
import media.audio.musicplayer.newservice.MyPlayerService;
import player.MediaPlayerWrapper;
import app.ringtone.RingtoneUtils2;

public class TrimActionListener implements AdsHelper.AdCallback {
    public final int position;
    public final SongListAdapter3 adapter;

    public TrimActionListener(SongListAdapter3 songListAdapter3, int position) {
        adapter = songListAdapter3;
        this.position = position;
    }

    @Override
    public void onFinished() {
        MediaPlayerWrapper player = MyPlayerService.player;
        // The player is paused only when it is currently playing and RingtoneUtils2.wasPlayingBeforeAd is
        // set.
        if (player != null && !player.isPaused() && RingtoneUtils2.wasPlayingBeforeAd) {
            MyPlayerService.player.pause();
        }
        Intent intent = new Intent(adapter.context, AudioTrimActivity.class);
        // The path goes under the FILE_PATH extra. The song is looked up only now, after the ad,
        // so it is whatever entry holds this index at that moment.
        intent.putExtra("FILE_PATH", adapter.songs.get(position).getSongPath());
        adapter.context.startActivity(intent);
    }
}
