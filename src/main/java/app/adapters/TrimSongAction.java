/*
 * Ad callback for SongListAdapter: on onFinished, it casts the entry at the stored position in the
 * adapter's items to Song and starts AudioTrimActivity with that song's mPath as FILE_PATH. The
 * entry must be a Song when the callback fires, or the cast throws.
 */
package app.adapters;

import android.content.Intent;

import app.ads.AdsHelper;
import media.audio.musicplayer.activity.AudioTrimActivity;
import media.audio.musicplayer.models.Song;

public class TrimSongAction implements AdsHelper.AdCallback {
    public final SongListAdapter adapter;
    public final int position;

    public TrimSongAction(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFinished() {
        Song song = (Song) adapter.items.get(position);
        
        Intent intent = new Intent(adapter.context, AudioTrimActivity.class);
        intent.putExtra("FILE_PATH", song.mPath);
        adapter.context.startActivity(intent);
    }
}
