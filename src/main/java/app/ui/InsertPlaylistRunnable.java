package app.ui;

import app.data.PlayListEntity;
import app.data.QueryDao;

/**
 * Inserts the playlist on the calling thread. It must run off the main thread, as
 * PlayListDatabase.writeExecutor does.
 */
public class InsertPlaylistRunnable implements Runnable {
    public final PlayListEntity task;

    public InsertPlaylistRunnable(PlaylistFragment playlistFragment, PlayListEntity task) {
        this.task = task;
    }

    @Override
    public void run() {
        QueryDao queryDao = PlaylistFragment.database.playListDao();

        queryDao.insertPlayList(task);
    }
}
