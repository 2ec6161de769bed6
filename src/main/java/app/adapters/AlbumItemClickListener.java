/*
 * Forwards a tap on a saved-ringtone row to the adapter's songCallback.onSongClick, passing the
 * row position fixed when the listener was built.
 */
package app.adapters;

import android.view.View;

public class AlbumItemClickListener implements View.OnClickListener {
    public final SavedRingtonesAdapter owner;
    public final int position;

    public AlbumItemClickListener(SavedRingtonesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.songCallback.onSongClick(position);
    }
}
