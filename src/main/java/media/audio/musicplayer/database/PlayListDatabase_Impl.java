package media.audio.musicplayer.database;

import android.content.Context;

import c1.f_2;
import c1.i_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import playlist.FavoriteDao;

/**
 * Schema for MUSIC_TABLE and Favorites; the identity hash written at create time must match the
 * one passed to the open callback.
 */
public final class PlayListDatabase_Impl extends PlayListDatabase {

    /**
     * Volatile so the double-checked creation in playListDao publishes a fully built DAO.
     */
    public volatile FavoriteDao cachedDao;

    @Override
    public f1.b_2 f(c1.a_2 config) {
        // The argument 1 is the schema version; changing a table without changing it and the
        // hashes makes the validation in h throw on open.
        final c1.i_2 _openCallback = new c1.i_2(config, new i_2.a_2(1) {
            @Override
            public void a(f1.a_2 _db) {
                ((g1.a_2) _db).c.execSQL("CREATE TABLE IF NOT EXISTS `MUSIC_TABLE` (`title` TEXT NOT NULL, `musics` TEXT, PRIMARY KEY(`title`))");
                ((g1.a_2) _db).c.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mAlbumName` TEXT, `mArtistId` INTEGER NOT NULL, `mArtistName` TEXT, `mDuration` REAL NOT NULL, `mPath` TEXT, `mTitle` TEXT, `mTrackNumber` INTEGER NOT NULL, `mYear` INTEGER NOT NULL, `malbumid` TEXT, `mart` TEXT, `mid` INTEGER NOT NULL)");
                ((g1.a_2) _db).c.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((g1.a_2) _db).c.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"12f4367cc4bf72493b624d167bf50fa4\")");
            }

            // Drops both tables, losing all playlists and favorites.
            @Override
            public void b(f1.a_2 _db) {
                ((g1.a_2) _db).c.execSQL("DROP TABLE IF EXISTS `MUSIC_TABLE`");
                ((g1.a_2) _db).c.execSQL("DROP TABLE IF EXISTS `Favorites`");
            }

            @Override
            public void c(f1.a_2 _db) {
                // Registered callbacks are only checked for null here; none of them is called.
                if (PlayListDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = PlayListDatabase_Impl.this.g.size();
                         _i < _size; _i++) {
                        // Only checks the registered callbacks for null
                        Objects.requireNonNull(PlayListDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void d(f1.a_2 _db) {
                // The database reference is stored before i and the callbacks run, so they see an
                // open database.
                PlayListDatabase_Impl.this.a = _db;
                PlayListDatabase_Impl.this.i(_db);
                if (PlayListDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = PlayListDatabase_Impl.this.g.size();
                         _i < _size; _i++) {
                        PlayListDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void h(f1.a_2 _db) {
                // Expected MUSIC_TABLE shape: title is the primary key (position 1) and musics is
                // a nullable TEXT holding JSON.
                final HashMap<String, e1.c_2.a_2> _columnsMUSICTABLE = new HashMap<String, e1.c_2.a_2>(2);
                _columnsMUSICTABLE.put("title", new e1.c_2.a_2("title", "TEXT", true, 1));
                _columnsMUSICTABLE.put("musics", new e1.c_2.a_2("musics", "TEXT", false, 0));
                final HashSet<e1.c_2.b_2> _foreignKeysMUSICTABLE = new HashSet<e1.c_2.b_2>(0);
                final HashSet<e1.c_2.d_2> _indicesMUSICTABLE = new HashSet<e1.c_2.d_2>(0);
                final e1.c_2 _infoMUSICTABLE = new e1.c_2("MUSIC_TABLE", _columnsMUSICTABLE, _foreignKeysMUSICTABLE, _indicesMUSICTABLE);
                final e1.c_2 _existingMUSICTABLE = e1.c_2.a(_db, "MUSIC_TABLE");
                // A mismatch with the table on disk throws instead of reading rows in the wrong
                // shape.
                if (!_infoMUSICTABLE.equals(_existingMUSICTABLE)) {
                    throw new IllegalStateException("Migration didn't properly handle MUSIC_TABLE(media.audio.musicplayer.database.PlayList).\n"
                            + " Expected:\n" + _infoMUSICTABLE + "\n"
                            + " Found:\n" + _existingMUSICTABLE);
                }
                // Twelve columns; NOT NULL flags must match the CREATE statement above or the
                // comparison below fails.
                final HashMap<String, e1.c_2.a_2> _columnsFavorites = new HashMap<String, e1.c_2.a_2>(12);
                _columnsFavorites.put("id", new e1.c_2.a_2("id", "INTEGER", true, 1));
                _columnsFavorites.put("mAlbumName", new e1.c_2.a_2("mAlbumName", "TEXT", false, 0));
                _columnsFavorites.put("mArtistId", new e1.c_2.a_2("mArtistId", "INTEGER", true, 0));
                _columnsFavorites.put("mArtistName", new e1.c_2.a_2("mArtistName", "TEXT", false, 0));
                _columnsFavorites.put("mDuration", new e1.c_2.a_2("mDuration", "REAL", true, 0));
                _columnsFavorites.put("mPath", new e1.c_2.a_2("mPath", "TEXT", false, 0));
                _columnsFavorites.put("mTitle", new e1.c_2.a_2("mTitle", "TEXT", false, 0));
                _columnsFavorites.put("mTrackNumber", new e1.c_2.a_2("mTrackNumber", "INTEGER", true, 0));
                _columnsFavorites.put("mYear", new e1.c_2.a_2("mYear", "INTEGER", true, 0));
                _columnsFavorites.put("malbumid", new e1.c_2.a_2("malbumid", "TEXT", false, 0));
                _columnsFavorites.put("mart", new e1.c_2.a_2("mart", "TEXT", false, 0));
                _columnsFavorites.put("mid", new e1.c_2.a_2("mid", "INTEGER", true, 0));
                final HashSet<e1.c_2.b_2> _foreignKeysFavorites = new HashSet<e1.c_2.b_2>(0);
                final HashSet<e1.c_2.d_2> _indicesFavorites = new HashSet<e1.c_2.d_2>(0);
                final e1.c_2 _infoFavorites = new e1.c_2("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                final e1.c_2 _existingFavorites = e1.c_2.a(_db, "Favorites");
                if (!_infoFavorites.equals(_existingFavorites)) {
                    throw new IllegalStateException("Migration didn't properly handle Favorites(media.audio.musicplayer.models.Song).\n"
                            + " Expected:\n" + _infoFavorites + "\n"
                            + " Found:\n" + _existingFavorites);
                }
            }
        }, "12f4367cc4bf72493b624d167bf50fa4", "bd1a210148d2bf8153ec63e4714f8a7c");
        final Context context = config.b;
        final String name = config.c;
        // Checked after the callback is built but before the helper is created, so a null context
        // never reaches the open helper.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final f1.b_2.b_3 _sqliteConfig = new f1.b_2.b_3(context, name, _openCallback, false);
        final f1.b_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public c1.f_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = Collections.emptyMap();
        // Both table names are tracked so observers can be told when either changes.
        return new f_2(this, _shadowTablesMap, _viewTables, "MUSIC_TABLE", "Favorites");
    }

    @Override
    public FavoriteDao playListDao() {
        // Fast path without locking; the synchronized block below creates the DAO at most once.
        if (cachedDao != null) {
            return cachedDao;
        } else {
            synchronized (this) {
                if (cachedDao == null) {
                    cachedDao = new PlayListDao_Impl(this);
                }
                return cachedDao;
            }
        }
    }
}
