package app.adapters;

import android.view.View;

/**
 * A tap on a saved-ringtone row's menu view opens the SongMenuClickListener popup for that row.
 */
public class AlbumViewHolderClickListener implements View.OnClickListener {
    public final SavedRingtonesAdapter owner;
    public final SavedRingtonesAdapter.RingtoneViewHolder albumHolder;
    public final int position;

    public AlbumViewHolderClickListener(SavedRingtonesAdapter owner, SavedRingtonesAdapter.RingtoneViewHolder albumHolder, int position) {
        this.owner = owner;
        this.albumHolder = albumHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new SongMenuClickListener(owner, position).onClick(view);
    }
}
