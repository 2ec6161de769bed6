package app.adapters;

import android.view.View;

public class DeleteSongListener implements View.OnClickListener {
    public final PlaylistSongAdapter adapter;
    public final int position;
    public final androidx.appcompat.app.b_2 dialog;

    public DeleteSongListener(PlaylistSongAdapter adapter, int position, androidx.appcompat.app.b_2 dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The removal itself is left to removeListener, using the position captured when the row
        // was bound. The dialog is closed afterwards.
        adapter.removeListener.onRemove(position);
        dialog.dismiss();
    }
}
