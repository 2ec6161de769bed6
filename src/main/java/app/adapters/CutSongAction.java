/*
 * Ad callback that, once the ad flow finishes, opens AudioTrimActivity for the adapter's song at
 * the stored position, passing its file path in the FILE_PATH extra.
 */
package app.adapters;

import android.content.Intent;

import app.ads.AdsHelper;
import media.audio.musicplayer.activity.AudioTrimActivity;

public class CutSongAction implements AdsHelper.AdCallback {
    public final PlaylistSongAdapter adapter;
    public final int position;

    public CutSongAction(PlaylistSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFinished() {
        Intent intent = new Intent(adapter.activity, AudioTrimActivity.class);
        intent.putExtra("FILE_PATH", adapter.songs.get(position).mPath);
        adapter.activity.startActivity(intent);
    }
}
