/*
 * Forwards a tap on a SongListAdapter2 row to the adapter's song listener, passing the list
 * position stored when the listener was made.
 */
package app.adapters;

import android.view.View;

public class SongClickListener implements View.OnClickListener {
    public final SongListAdapter2 adapter;
    public final int position;

    public SongClickListener(SongListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.songListener.onSongClick(position);
    }
}
