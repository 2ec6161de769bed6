/*
 * Dismisses the AlertDialog passed to its constructor when the attached view is clicked; the
 * delete dialog's cancel button uses it.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogDismissListener2 implements View.OnClickListener {
    public final AlertDialog dialog;


    public DialogDismissListener2(PlaylistSongAdapter adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
