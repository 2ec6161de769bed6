package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirm button of the delete dialog; the deletion itself is done by the adapter's artistClickHandler.
 */
public class DialogDeleteListener implements View.OnClickListener {
    public final SavedRingtonesAdapter owner;
    public final int position;
    public final AlertDialog dialog;

    public DialogDeleteListener(SavedRingtonesAdapter owner, int position, AlertDialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Position was fixed when the menu opened, so the list must not have shifted since then.
        owner.artistClickHandler.onDelete(position);
        dialog.dismiss();
    }
}
