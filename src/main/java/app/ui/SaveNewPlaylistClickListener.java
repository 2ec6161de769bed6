/*
 * Handles the create button of the new-playlist dialog. A non-empty name is stored on the fragment
 * and written as a new playlist with an empty song list through the database's write executor. The
 * dialog then closes and AddSongFragment replaces the content frame, with that name as its title
 * argument and the change on the back stack. An empty name shows a toast and leaves the dialog
 * open.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import media.audio.musicplayer.R;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;
import playlist.PlayListEntity;

public class SaveNewPlaylistClickListener implements View.OnClickListener {
    public final PlaylistFragment fragment;
    public final EditText et_newplname;
    public final AlertDialog dialog;

    public SaveNewPlaylistClickListener(PlaylistFragment playlistFragment, EditText et_newplname, AlertDialog dialog) {
        this.fragment = playlistFragment;
        this.et_newplname = et_newplname;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {


        // Any non-empty text passes, including whitespace only.
        if(et_newplname.getText() != null && et_newplname.getText().toString().length() >0) {
            ArrayList<Song> songsa = new ArrayList<>();
            PlayListEntity task = new PlayListEntity();

            // Kept on the fragment because the same name is passed to AddSongFragment below.
            fragment.playListName = et_newplname.getText().toString();
            task.title = fragment.playListName;

            task.songs = songsa;
            InsertPlaylistRunnable insertPlaylistRunnable = new InsertPlaylistRunnable(fragment, task);
            // The insert is handed to the executor; this method continues without checking its
            // outcome.
            PlayListDatabase.writeExecutor.execute(insertPlaylistRunnable);


        }
        else{
            Toast.makeText(fragment.requireContext(), fragment.getResources().getString(R.string.name_cannot_be_empty),
                    Toast.LENGTH_SHORT).show();
            // Returning here skips the dismiss, so the user can correct the name in the open
            // dialog.
            return;
        }

        dialog.dismiss();


        Fragment fragment2 = new AddSongFragment();
        Bundle bu = new Bundle();
        // AddSongFragment receives the playlist by its title, the same string that was just
        // inserted.
        bu.putString("title", fragment.playListName);
        fragment2.setArguments(bu);
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Added to the back stack so Back reverses the replace and restores the previous fragment.
        transaction.addToBackStack(null);
        transaction.replace(R.id.pm_frame, fragment2);
        transaction.commit();
    }
}
