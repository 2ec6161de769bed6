package media.audio.musicplayer.database;

import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import playlist.FavoriteDao;

public abstract class PlayListDatabase extends RoomDatabase {

    public abstract FavoriteDao playListDao();

    /**
     * Cached database instance; volatile so a write from one thread is seen by readers on others.
     */
    public static volatile PlayListDatabase instance;

    /** Builds the database once, so every screen shares one instance and sees the others' writes. */
    public static synchronized PlayListDatabase getInstance(RoomDatabase.Builder<PlayListDatabase> builder) {
        if (instance == null) {
            instance = builder.build();
        }
        return instance;
    }

    /**
     * Single thread, so writes submitted here run one at a time in submission order.
     */
    public static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
}
