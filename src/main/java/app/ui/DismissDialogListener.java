package app.ui;

import android.view.View;

/**
 * Closes the dialog. The fragment it is given is not used.
 */
public class DismissDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogListener(PlaylistFragment playlistFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
