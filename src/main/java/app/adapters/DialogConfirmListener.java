/*
 * Confirm action for a SongListAdapter2 delete dialog: a tap passes the stored row position to the
 * adapter's deleteListener.onDelete and then dismisses the dialog, so the delete runs before the
 * dialog closes.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogConfirmListener implements View.OnClickListener {
    public final SongListAdapter2 adapter;
    public final int position;
    public final AlertDialog dialog;

    public DialogConfirmListener(SongListAdapter2 adapter, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteListener.onDelete(position);
        dialog.dismiss();
    }
}
