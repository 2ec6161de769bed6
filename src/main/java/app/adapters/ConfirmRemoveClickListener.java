package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Handles the delete button of the remove-confirmation dialog. It reports the position to the
 * adapter's delete listener and then dismisses the dialog.
 */
public class ConfirmRemoveClickListener implements View.OnClickListener {
    public final SongListAdapter3 adapter;
    public final int position;
    public final AlertDialog dialog;

    public ConfirmRemoveClickListener(SongListAdapter3 songListAdapter3, int position, AlertDialog alertDialog) {
        adapter = songListAdapter3;
        this.position = position;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteListener.onDelete(position);
        dialog.dismiss();
    }
}
