/*
 * Deletes the playlist at the stored position once the user confirms. The entity is removed in a
 * database transaction through the DAO implementation, then dropped from the adapter's list, the
 * row removal is announced and the dialog closes.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PlaylistFragment;
import media.audio.musicplayer.database.PlayListDao_Impl;
import playlist.FavoriteDao;
import playlist.PlayListEntity;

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
        FavoriteDao dao = PlaylistFragment.database.playListDao();
        PlayListEntity playlist = adapter.playlists.get(position);
        // The cast requires playListDao() to return PlayListDao_Impl, whose db and delete adapter
        // are used directly.
        PlayListDao_Impl daoImpl = (PlayListDao_Impl) dao;
        // Delete the playlist inside a database transaction
        daoImpl.db.beginTransaction();
        try {
            daoImpl.playListDeleteAdapter.handle(playlist);
            daoImpl.db.setTransactionSuccessful();
        } finally {
            // Ending in finally closes the transaction even if handle throws. Without
            // setTransactionSuccessful the delete rolls back, and the exception skips the list
            // changes below.
            daoImpl.db.endTransaction();
        }
        RecyclerView.Adapter recyclerAdapter = adapter;
        int position = this.position;
        adapter.playlists.remove(position);
        recyclerAdapter.notifyItemRangeRemoved(position, 1);
        dialog.dismiss();
    }
}
