package media.audio.musicplayer.database;

import c1.h_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import playlist.FavoriteDao;

public abstract class PlayListDatabase extends h_2 {

    public abstract FavoriteDao playListDao();

    /**
     * Cached database instance; volatile so a write from one thread is seen by readers on others.
     */
    public static volatile PlayListDatabase instance;

    /**
     * Single thread, so writes submitted here run one at a time in submission order.
     */
    public static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
}
