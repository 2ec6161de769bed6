package app.adapters;

import android.view.View;

/**
 * A tap on a saved-ringtone row only installs the popup-menu listener on its menu view, so the
 * menu opens on the next tap of that view, not this one.
 */
public class AlbumViewHolderClickListener implements View.OnClickListener {
    public final SavedRingtonesAdapter owner;
    public final SavedRingtonesAdapter.SongViewHolder albumHolder;
    public final int position;

    public AlbumViewHolderClickListener(SavedRingtonesAdapter owner, SavedRingtonesAdapter.SongViewHolder albumHolder, int position) {
        this.owner = owner;
        this.albumHolder = albumHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Attach the song popup menu to the holder's menu view
        albumHolder.menuLayout.setOnClickListener(new SongMenuClickListener(owner, position));
    }
}
