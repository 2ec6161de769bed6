/*
 * Dismisses the given alert dialog when the button it is attached to is tapped, with no other
 * effect.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogListener(SongListAdapter adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
