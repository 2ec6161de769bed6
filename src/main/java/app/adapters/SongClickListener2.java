/*
 * Passes a tap on a SongListAdapter3 row to the adapter's songListener.onSongClick, using the
 * position fixed when the listener was built.
 */
package app.adapters;

import android.view.View;

public class SongClickListener2 implements View.OnClickListener {
    public final SongListAdapter3 owner;
    public final int position;

    public SongClickListener2(SongListAdapter3 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.songListener.onSongClick(position);
    }
}
