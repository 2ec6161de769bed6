/*
 * Dismisses the dialog it was built with when clicked; the playlist adapter argument is accepted
 * but not kept.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(PlaylistAdapter playlistAdapter, AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
