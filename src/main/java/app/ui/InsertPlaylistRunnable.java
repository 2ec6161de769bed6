/*
 * Runnable that inserts one playlist entity through the DAO of PlaylistFragment's static database;
 * the fragment argument is ignored, and the caller chooses the thread.
 */
package app.ui;

import playlist.FavoriteDao;
import playlist.PlayListEntity;

public class InsertPlaylistRunnable implements Runnable {
    public final PlayListEntity task;

    public InsertPlaylistRunnable(PlaylistFragment playlistFragment, PlayListEntity task) {
        this.task = task;
    }

    @Override
    public void run() {
        FavoriteDao queryDao = PlaylistFragment.database.playListDao();

        queryDao.insertPlayList(task);
    }
}
