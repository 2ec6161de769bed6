/*
 * Click handler that dismisses the dialog it was given; the playlist fragment passed to the
 * constructor is not kept.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(PlaylistFragment playlistFragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
