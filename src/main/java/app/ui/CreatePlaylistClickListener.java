/*
 * Opens the dialog for naming a new playlist. A click inflates the dialog layout and builds the
 * dialog through DialogFactory. It then wires the cancel button to dismiss the dialog and the
 * create button to save the typed name through SaveNewPlaylistClickListener, and shows it.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import dialogs.DialogFactory;
import media.audio.musicplayer.R;

public class CreatePlaylistClickListener implements View.OnClickListener {
    public final PlaylistFragment fragment;

    public CreatePlaylistClickListener(PlaylistFragment playlistFragment) {
        fragment = playlistFragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.requireContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.full_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the dialog, not a container, supplies the window the layout
        // sits in.
        View dialogView = inflater.inflate(R.layout.new_playlist_dialog, null);

        // Find views and set listeners


        EditText et_newplname = dialogView.findViewById(R.id.et_newplname);
        TextView btn_createPl =  dialogView.findViewById(R.id.btn_create);
        TextView btn_cancel =  dialogView.findViewById(R.id.btn_cancel);


        // The dialog is built before the button listeners are attached because both listeners need
        // this instance to dismiss it.
        AlertDialog dialog = DialogFactory.createDialog(builder, dialogView, false);

        btn_cancel.setOnClickListener(new DismissDialogListener(fragment, dialog));

        btn_createPl.setOnClickListener(new SaveNewPlaylistClickListener(fragment, et_newplname, dialog));


        dialog.show();



    }
}
