/*
 * On a long press of a playlist row, builds a confirmation dialog from the delete_dialog layout
 * and shows it. The cancel button gets DismissClickListener, and the delete button gets
 * DeletePlaylistConfirmListener for the same position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import media.audio.musicplayer.R;

import dialogs.DialogFactory;

public class PlaylistLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final PlaylistAdapter adapter;

    public PlaylistLongClickListener(PlaylistAdapter playlistAdapter, int position) {
        adapter = playlistAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        PlaylistAdapter playlistAdapter = adapter;
        int position = this.position;
        AlertDialog.Builder adb = new AlertDialog.Builder(playlistAdapter.activity, R.style.full_dialog);
        View dialogView = LayoutInflater.from(playlistAdapter.activity).inflate(R.layout.delete_dialog, null);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        TextView btn_delete = (TextView) dialogView.findViewById(R.id.btn_delete);
        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        // The dialog is built before the buttons are wired, so both listeners get the same
        // instance to dismiss.
        AlertDialog dialog = DialogFactory.createDialog(adb, dialogView, false);
        tv_message.setText(playlistAdapter.activity.getResources().getString(R.string.do_you_want_to_delete_this_playlist));
        btn_cancel.setOnClickListener(new DismissClickListener(playlistAdapter, dialog));
        btn_delete.setOnClickListener(new DeletePlaylistConfirmListener(playlistAdapter, position, dialog));
        dialog.show();
        // Returning true consumes the long press, so the row's ordinary click listener does not
        // also fire.
        return true;
    }
}
