/*
 * On click, hands the stored list position to the adapter's delete callback and then dismisses the
 * confirmation dialog.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DeleteDialogListener implements View.OnClickListener {
    public final SongListAdapter adapter;
    public final int position;
    public final AlertDialog dialog;

    public DeleteDialogListener(SongListAdapter adapter, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The position was fixed when the dialog was built, so it names the row whose menu opened
        // it.
        adapter.deleteCallback.onDelete(position);
        dialog.dismiss();
    }

}
