/*
 * Ad callback: when onFinished fires, it starts AudioTrimActivity from SongListAdapter2's context
 * with the path of the song at the stored position as the FILE_PATH extra. That position must
 * still be valid in the list at that moment.
 */
package app.adapters;

import android.content.Intent;

import app.ads.AdsHelper;
import media.audio.musicplayer.activity.AudioTrimActivity;

public class OpenTrimAction implements AdsHelper.AdCallback {
    public final SongListAdapter2 adapter;
    public final int position;

    public OpenTrimAction(SongListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFinished() {
        Intent intent = new Intent(adapter.context, AudioTrimActivity.class);
        intent.putExtra("FILE_PATH", adapter.songs.get(position).mPath);
        adapter.context.startActivity(intent);
    }
}
