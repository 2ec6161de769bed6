/*
 * Cancel action for the SongMenuClickListener delete dialog: a tap only dismisses the dialog and
 * leaves the ringtone in place.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(SavedRingtonesAdapter owner, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
