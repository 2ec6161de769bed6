/*
 * Closes the dialog passed in when the bound view is tapped, and does nothing else.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogCancelListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogCancelListener(SongListAdapter3 owner, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
