package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.data.PlayListEntity;
import media.audio.musicplayer.R;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;

public class SaveNewPlaylistClickListener implements View.OnClickListener {
    public final PlaylistFragment fragment;
    public final EditText et_newplname;
    public final androidx.appcompat.app.b_2 dialog;

    public SaveNewPlaylistClickListener(PlaylistFragment playlistFragment, EditText et_newplname, androidx.appcompat.app.b_2 dialog) {
        this.fragment = playlistFragment;
        this.et_newplname = et_newplname;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {


        // Saves only a name that is not empty. Whitespace-only names are accepted.
        if(et_newplname.getText() != null && et_newplname.getText().toString().length() >0) {
            ArrayList<Song> songsa = new ArrayList<>();
            PlayListEntity task = new PlayListEntity();

            fragment.playlistName = et_newplname.getText().toString();
            task.name = fragment.playlistName;

            task.songs = songsa;
            InsertPlaylistRunnable insertPlaylistRunnable = new InsertPlaylistRunnable(fragment, task);
            // The insert runs on the database write executor, off the main thread.
            PlayListDatabase.writeExecutor.execute(insertPlaylistRunnable);


        }
        else{
            Toast.makeText(fragment.requireContext(), fragment.getResources().getString(R.string.name_cannot_be_empty),
                    Toast.LENGTH_SHORT).show();

        }

        // Always dismisses the dialog, even after the empty-name toast.
        dialog.dismiss();


        // Opens the detail view even when the name was empty. It then uses the previous
        // playlistName, which may be null.
        Fragment fragment2 = new PlaylistDetailFragment();
        Bundle bu = new Bundle();
        bu.putString("title", fragment.playlistName);
        fragment2.setArguments(bu);
        androidx.fragment.app.c0_2 fm = fragment.getActivity().l();
        androidx.fragment.app.k0_2 ft1 = new androidx.fragment.app.b_2(fm);
        ft1.c(null);
        ft1.g(R.id.pm_frame, fragment2);
        ft1.d();
    }
}
