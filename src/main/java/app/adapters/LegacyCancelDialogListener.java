/*
 * Dismisses the given alert dialog on click, serving as the cancel button for dialogs opened from
 * the SongListAdapter2 list.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class LegacyCancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public LegacyCancelDialogListener(SongListAdapter2 adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
