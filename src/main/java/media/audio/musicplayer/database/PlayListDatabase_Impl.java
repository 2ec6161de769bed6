/*
 * Room database with two tables: `MUSIC_TABLE` for playlists and `Favorites` for favourite songs.
 * createOpenHelper hands SQLite a delegate that creates and drops the tables, checks the schema on
 * open and forwards create and open events to registered callbacks. createInvalidationTracker
 * watches both tables, so observers such as SongTableObserver hear about writes. playListDao
 * lazily builds one PlayListDao_Impl per database and returns it on every later call.
 */
package media.audio.musicplayer.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import playlist.FavoriteDao;

public final class PlayListDatabase_Impl extends PlayListDatabase {

    /**
     * volatile so that the unlocked read in playListDao sees a fully built DAO once another thread
     * has set it.
     */
    public volatile FavoriteDao cachedDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The argument 1 is the schema version; changing a table without changing it and the
        // hashes makes the validation in validateMigration throw on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // `title` is both NOT NULL and the primary key, which is what makes the DAO's
                // INSERT OR IGNORE skip repeated titles.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MUSIC_TABLE` (`title` TEXT NOT NULL, `musics` TEXT, PRIMARY KEY(`title`))");
                // The AUTOINCREMENT id is what the DAO's nullif(?, 0) relies on to assign fresh
                // ids.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mAlbumName` TEXT, `mArtistId` INTEGER NOT NULL, `mArtistName` TEXT, `mDuration` REAL NOT NULL, `mPath` TEXT, `mTitle` TEXT, `mTrackNumber` INTEGER NOT NULL, `mYear` INTEGER NOT NULL, `malbumid` TEXT, `mart` TEXT, `mid` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash stored here must equal the hash passed to RoomOpenHelper
                // below; Room compares them on open to detect a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"12f4367cc4bf72493b624d167bf50fa4\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Removes both tables so that createAllTables can build them again when Room
                // recreates the schema instead of migrating it.
                _db.execSQL("DROP TABLE IF EXISTS `MUSIC_TABLE`");
                _db.execSQL("DROP TABLE IF EXISTS `Favorites`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks stays null when no callbacks were added to the builder, so it is
                // checked before iterating.
                if (PlayListDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PlayListDatabase_Impl.this.mCallbacks.size();
                         _i < _size; _i++) {
                        PlayListDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference is stored before the tracker is initialised and the callbacks run, so they see an
                // open database.
                PlayListDatabase_Impl.this.mDatabase = _db;
                PlayListDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PlayListDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PlayListDatabase_Impl.this.mCallbacks.size();
                         _i < _size; _i++) {
                        PlayListDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Each expected column records its name, type, not-null flag and primary-key
                // position; for example, `title` is TEXT, not null and key position 1, while
                // `musics` is nullable and not part of the key.
                final HashMap<String, TableInfo.Column> _columnsMUSICTABLE = new HashMap<String, TableInfo.Column>(2);
                _columnsMUSICTABLE.put("title", new TableInfo.Column("title", "TEXT", true, 1));
                _columnsMUSICTABLE.put("musics", new TableInfo.Column("musics", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMUSICTABLE = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMUSICTABLE = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMUSICTABLE = new TableInfo("MUSIC_TABLE", _columnsMUSICTABLE, _foreignKeysMUSICTABLE, _indicesMUSICTABLE);
                // TableInfo.read inspects the table as it exists on disk. Any difference from the
                // expected description, such as a changed type or nullability, throws with both
                // descriptions in the message.
                final TableInfo _existingMUSICTABLE = TableInfo.read(_db, "MUSIC_TABLE");
                if (!_infoMUSICTABLE.equals(_existingMUSICTABLE)) {
                    throw new IllegalStateException("Migration didn't properly handle MUSIC_TABLE(media.audio.musicplayer.database.PlayList).\n"
                            + " Expected:\n" + _infoMUSICTABLE + "\n"
                            + " Found:\n" + _existingMUSICTABLE);
                }
                // The capacity of 12 matches the twelve Favorites columns, which must stay in step
                // with the DAO's insert statement and getFavorites.
                final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(12);
                _columnsFavorites.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFavorites.put("mAlbumName", new TableInfo.Column("mAlbumName", "TEXT", false, 0));
                _columnsFavorites.put("mArtistId", new TableInfo.Column("mArtistId", "INTEGER", true, 0));
                _columnsFavorites.put("mArtistName", new TableInfo.Column("mArtistName", "TEXT", false, 0));
                _columnsFavorites.put("mDuration", new TableInfo.Column("mDuration", "REAL", true, 0));
                _columnsFavorites.put("mPath", new TableInfo.Column("mPath", "TEXT", false, 0));
                _columnsFavorites.put("mTitle", new TableInfo.Column("mTitle", "TEXT", false, 0));
                _columnsFavorites.put("mTrackNumber", new TableInfo.Column("mTrackNumber", "INTEGER", true, 0));
                _columnsFavorites.put("mYear", new TableInfo.Column("mYear", "INTEGER", true, 0));
                _columnsFavorites.put("malbumid", new TableInfo.Column("malbumid", "TEXT", false, 0));
                _columnsFavorites.put("mart", new TableInfo.Column("mart", "TEXT", false, 0));
                _columnsFavorites.put("mid", new TableInfo.Column("mid", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavorites = new TableInfo("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                final TableInfo _existingFavorites = TableInfo.read(_db, "Favorites");
                if (!_infoFavorites.equals(_existingFavorites)) {
                    throw new IllegalStateException("Migration didn't properly handle Favorites(media.audio.musicplayer.models.Song).\n"
                            + " Expected:\n" + _infoFavorites + "\n"
                            + " Found:\n" + _existingFavorites);
                }
            }
        }, "12f4367cc4bf72493b624d167bf50fa4", "bd1a210148d2bf8153ec63e4714f8a7c");
        final Context context = config.context;
        final String name = config.name;
        // Context is checked before building the SQLite configuration, since the helper cannot be
        // built without one.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
        // The actual SQLite open helper comes from the factory set on Room's configuration, with
        // the delegate above attached as its callback.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Neither table is an FTS table and no views exist, so both maps are empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = Collections.emptyMap();
        // Observers that name either table are notified after writes to it; PlayListLiveData
        // listens to `MUSIC_TABLE`.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MUSIC_TABLE", "Favorites");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, if either
            // fails, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `MUSIC_TABLE`");
            _db.execSQL("DELETE FROM `Favorites`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public FavoriteDao playListDao() {
        // Fast path without a lock once the DAO exists.
        if (cachedDao != null) {
            return cachedDao;
        } else {
            synchronized (this) {
                // Checked again under the lock, so two threads racing past the first check still
                // create only one DAO.
                if (cachedDao == null) {
                    cachedDao = new PlayListDao_Impl(this);
                }
                return cachedDao;
            }
        }
    }
}
