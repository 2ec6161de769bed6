/*
 * Click handler for a dialog button: it reports the stored position to the adapter's
 * removeListener, which is its ArtistClickHandler, and then dismisses the dialog.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DeleteSongListener implements View.OnClickListener {
    public final PlaylistSongAdapter adapter;
    public final int position;
    public final AlertDialog dialog;

    public DeleteSongListener(PlaylistSongAdapter adapter, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        adapter.removeListener.onDelete(position);
        dialog.dismiss();
    }
}
