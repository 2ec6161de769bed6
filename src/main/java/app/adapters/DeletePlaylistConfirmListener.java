package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import data.FavoriteDao;
import data.PlayListEntity;
import app.ui.PlaylistFragment;
import media.audio.musicplayer.database.PlayListDao_Impl;

/**
 * Deletes the playlist at the bound position from the database, then removes its row from the
 * list.
 */
public class DeletePlaylistConfirmListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final int position;
    public final AlertDialog dialog;

    public DeletePlaylistConfirmListener(PlaylistAdapter playlistAdapter, int position, AlertDialog alertDialog) {
        adapter = playlistAdapter;
        this.position = position;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        FavoriteDao dao = PlaylistFragment.database.dao();
        PlayListEntity playlist = adapter.playlists.get(position);
        // The cast requires the DAO to be PlayListDao_Impl.
        PlayListDao_Impl daoImpl = (PlayListDao_Impl) dao;
        // Delete the playlist inside a database transaction
        daoImpl.db.c();
        try {
            daoImpl.playlistDeletionAdapter.e(playlist);
            daoImpl.db.m();
        } finally {
            daoImpl.db.g();
        }
        RecyclerView.Adapter recyclerAdapter = adapter;
        int position = this.position;
        // Only a one-item removal at this position is signalled. The backing list is not changed
        // here.
        recyclerAdapter.a.c(position, 1);
        dialog.dismiss();
    }
}
