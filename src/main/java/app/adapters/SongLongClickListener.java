/*
 * On a long press, it takes the SongListAdapter3 song at the stored position and passes it, with
 * the adapter's activity, to menuListener.onAddToPlaylist. Returning true consumes the long press,
 * so no click follows.
 */
package app.adapters;

import android.view.View;

import media.audio.musicplayer.models.Song;

public class SongLongClickListener implements View.OnLongClickListener {
    public final SongListAdapter3 owner;
    public final int position;

    public SongLongClickListener(SongListAdapter3 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        Song selectedSong = owner.songs.get(position);
        owner.menuListener.onAddToPlaylist(owner.activity, selectedSong);
        return true;
    }
}
