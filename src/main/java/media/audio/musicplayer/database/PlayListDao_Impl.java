/*
 * Implements FavoriteDao on Room for two tables: `MUSIC_TABLE`, which holds playlists keyed by
 * title with their songs stored as one JSON text, and `Favorites`, which holds one row per
 * favourite song. The constructor builds every SQL statement once, and the fields keep them for
 * reuse. Each write method runs its statement inside its own transaction. The read methods copy
 * cursor columns back into objects, and the shared Converters Gson handles the song-list JSON both
 * ways. getPlayLists returns a PlayListLiveData, which registers a SongTableObserver so the list
 * is recomputed whenever `MUSIC_TABLE` changes.
 */
package media.audio.musicplayer.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import media.audio.musicplayer.models.Song;

import playlist.FavoriteDao;
import playlist.PlayListEntity;

public final class PlayListDao_Impl implements FavoriteDao {
    /**
     * Every statement and query here runs against this database, and it also supplies the query
     * executor and the invalidation tracker used by PlayListLiveData.
     */
    public final RoomDatabase db;

    public final EntityInsertionAdapter<PlayListEntity> playListInsertAdapter;

    public final EntityInsertionAdapter<Song> favoriteInsertAdapter;

    public final EntityDeletionOrUpdateAdapter<PlayListEntity> playListDeleteAdapter;

    public final EntityDeletionOrUpdateAdapter<PlayListEntity> playListUpdateAdapter;

    /**
     * One compiled delete statement that is reused across deleteFavorite calls; each call acquires
     * it and hands it back in its finally block.
     */
    public final SharedSQLiteStatement deleteFavoriteQuery;

    /**
     * In each createQuery, the order of the `?` placeholders matches the bind indexes used in the
     * paired bind method.
     */
    public PlayListDao_Impl(final RoomDatabase __db) {
        this.db = __db;
        this.playListInsertAdapter = new EntityInsertionAdapter<PlayListEntity>(__db) {
            @Override
            public String createQuery() {
                // `title` is the primary key, so OR IGNORE makes inserting a title that is already
                // stored leave the existing row and its songs untouched, without an exception; use
                // updatePlayList to change the songs.
                return "INSERT OR IGNORE INTO `MUSIC_TABLE`(`title`,`musics`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayListEntity item) {
                final PlayListEntity value = (PlayListEntity) item;
                if (value.title == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.title);
                }
                // The whole song list becomes one JSON text in `musics`, and parseSongs reads it
                // back in getAll and PlayListLiveData.
                final String _tmp = Converters.gson.toJson(value.songs);
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        this.favoriteInsertAdapter = new EntityInsertionAdapter<Song>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite's AUTOINCREMENT gives the row
                // a new id; any other id is stored as given, and OR ABORT makes a duplicate id
                // throw.
                return "INSERT OR ABORT INTO `Favorites`(`id`,`mAlbumName`,`mArtistId`,`mArtistName`,`mDuration`,`mPath`,`mTitle`,`mTrackNumber`,`mYear`,`malbumid`,`mart`,`mid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Song item) {
                final Song value = (Song) item;
                statement.bindLong(1, value.id);
                if (value.mAlbumName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.mAlbumName);
                }
                statement.bindLong(3, value.mArtistId);
                if (value.mArtistName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.mArtistName);
                }
                // The duration goes into a REAL column and is read back with getFloat in
                // getFavorites.
                statement.bindDouble(5, value.mDuration);
                if (value.mPath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.mPath);
                }
                if (value.mTitle == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.mTitle);
                }
                statement.bindLong(8, value.mTrackNumber);
                statement.bindLong(9, value.mYear);
                if (value.malbumid == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.malbumid);
                }
                if (value.mart == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.mart);
                }
                statement.bindLong(12, value.mid);
            }
        };
        this.playListDeleteAdapter = new EntityDeletionOrUpdateAdapter<PlayListEntity>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by title; every other field of the passed entity is
                // ignored.
                return "DELETE FROM `MUSIC_TABLE` WHERE `title` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayListEntity item) {
                final PlayListEntity value = (PlayListEntity) item;
                if (value.title == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.title);
                }
            }
        };
        this.playListUpdateAdapter = new EntityDeletionOrUpdateAdapter<PlayListEntity>(__db) {
            @Override
            public String createQuery() {
                // The title is bound both as the new value and in the WHERE clause, so this call
                // replaces the songs of the row with that title and cannot rename a playlist. If
                // no row has that title, nothing changes.
                return "UPDATE OR ABORT `MUSIC_TABLE` SET `title` = ?,`musics` = ? WHERE `title` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayListEntity item) {
                final PlayListEntity value = (PlayListEntity) item;
                if (value.title == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.title);
                }
                final String _tmp = Converters.gson.toJson(value.songs);
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (value.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.title);
                }
            }
        };
        this.deleteFavoriteQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is bound to a number and compared with `mid` using LIKE.
                return "delete from Favorites where mid like ?";
            }
        };
    }

    @Override
    public void insertPlayList(final PlayListEntity playListEntity) {
        // setTransactionSuccessful marks it successful; if the adapter throws, endTransaction ends it without
        // commit and the insert is rolled back.
        db.beginTransaction();
        try {
            playListInsertAdapter.insert(playListEntity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData<List<PlayListEntity>> getPlayLists() {
        // Acquiring the query here runs nothing yet. PlayListLiveData keeps the query for its
        // whole life, runs it on the query executor each time it computes, and releases it only in
        // finalize.
        final String _sql = "SELECT * FROM MUSIC_TABLE";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new PlayListLiveData(_statement).getLiveData();
    }

    @Override
    public List<PlayListEntity> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MUSIC_TABLE", 0);
        final Cursor _cursor = db.query(_statement, null);
        try {
            // getCount sizes the list up front. A null `musics` value becomes an empty list
            // through parseSongs.
            final List<PlayListEntity> _result = new ArrayList<PlayListEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PlayListEntity _item = new PlayListEntity();
                _item.title = _cursor.getString(_cursor.getColumnIndexOrThrow("title"));
                _item.songs = Converters.SongListConverter.parseSongs(_cursor.getString(_cursor.getColumnIndexOrThrow("musics")));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, and then the query object goes back to Room's pool;
            // neither object may be used afterwards.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteFavorite(final long song) {
        // The same compiled statement is used on every call, so it is rebound each time and
        // released in finally even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteFavoriteQuery.acquire();
        db.beginTransaction();
        try {
            int _argIndex = 1;
            // The id fills the only placeholder, so every Favorites row whose `mid` matches is
            // deleted, duplicates included.
            _stmt.bindLong(_argIndex, song);
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteFavoriteQuery.release(_stmt);
        }
    }

    @Override
    public List<Song> getFavorites() {
        final String _sql = "Select * from Favorites";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement, null);
        try {
            // Column positions are looked up once before the loop instead of once per row.
            // getColumnIndexOrThrow fails fast if the table lacks a mapped column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMAlbumName = _cursor.getColumnIndexOrThrow("mAlbumName");
            final int _cursorIndexOfMArtistId = _cursor.getColumnIndexOrThrow("mArtistId");
            final int _cursorIndexOfMArtistName = _cursor.getColumnIndexOrThrow("mArtistName");
            final int _cursorIndexOfMDuration = _cursor.getColumnIndexOrThrow("mDuration");
            final int _cursorIndexOfMPath = _cursor.getColumnIndexOrThrow("mPath");
            final int _cursorIndexOfMTitle = _cursor.getColumnIndexOrThrow("mTitle");
            final int _cursorIndexOfMTrackNumber = _cursor.getColumnIndexOrThrow("mTrackNumber");
            final int _cursorIndexOfMYear = _cursor.getColumnIndexOrThrow("mYear");
            final int _cursorIndexOfMalbumid = _cursor.getColumnIndexOrThrow("malbumid");
            final int _cursorIndexOfMart = _cursor.getColumnIndexOrThrow("mart");
            final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
            final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Song _item;
                _item = new Song();
                _item.id = (int) (_cursor.getInt(_cursorIndexOfId));
                _item.mAlbumName = _cursor.getString(_cursorIndexOfMAlbumName);
                _item.mArtistId = (int) (_cursor.getInt(_cursorIndexOfMArtistId));
                _item.mArtistName = _cursor.getString(_cursorIndexOfMArtistName);
                _item.mDuration = (float) (_cursor.getFloat(_cursorIndexOfMDuration));
                _item.mPath = _cursor.getString(_cursorIndexOfMPath);
                _item.mTitle = _cursor.getString(_cursorIndexOfMTitle);
                _item.mTrackNumber = (int) (_cursor.getInt(_cursorIndexOfMTrackNumber));
                _item.mYear = (int) (_cursor.getInt(_cursorIndexOfMYear));
                _item.malbumid = _cursor.getString(_cursorIndexOfMalbumid);
                _item.mart = _cursor.getString(_cursorIndexOfMart);
                // `mid` is read as a long, matching the long id that isFavorite and deleteFavorite
                // take.
                _item.mid = _cursor.getLong(_cursorIndexOfMid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertFavorite(final Song song) {
        db.beginTransaction();
        try {
            // With OR ABORT, a duplicate id throws out of insert before setTransactionSuccessful,
            // so endTransaction rolls the transaction back.
            favoriteInsertAdapter.insert(song);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean isFavorite(final long song) {
        // With SELECT *, column 0 is `id`, the first column in the Favorites table definition.
        final String _sql = "select * from Favorites where mid like ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, song);
        final Cursor _cursor = db.query(_statement, null);
        try {
            boolean _result;
            // Only the first matching row is read. Example: a row with id 3 gives true, and no
            // matching row gives false. `id` is NOT NULL and assigned by AUTOINCREMENT, so any
            // stored row yields a nonzero value unless it was inserted with a negative id.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
                } else {
                _result = false;
                }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updatePlayList(final PlayListEntity playList) {
        db.beginTransaction();
        try {
            // handle returns how many rows changed, but that count is not used, so an update on a
            // title that is not stored passes silently.
            playListUpdateAdapter.handle(playList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * LiveData whose value is the full playlist table, computed on the database's query executor;
     * it recomputes after SongTableObserver invalidates it.
     */
    class PlayListLiveData extends ComputableLiveData<List<PlayListEntity>> {
        private final RoomSQLiteQuery query;

        /**
         * The tracker holds this observer only weakly, so this field is what keeps it reachable;
         * without it, the observer could be collected and the list would stop refreshing.
         */
        public InvalidationTracker.Observer observer;

        PlayListLiveData(RoomSQLiteQuery query) {
            super(db.getQueryExecutor());
            this.query = query;
        }

        @Override
        public List<PlayListEntity> compute() {
            // The observer is registered on the first compute only; later recomputes reuse it.
            if (observer == null) {
                observer = new SongTableObserver(this, "MUSIC_TABLE");
                db.getInvalidationTracker().addWeakObserver(observer);
            }
            // The same query object is run on every recompute, so only the cursor is closed here
            // and the query stays valid.
            Cursor cursor = db.query(query);
            try {
                int columnIndex = cursor.getColumnIndexOrThrow("title");
                int columnIndex2 = cursor.getColumnIndexOrThrow("musics");
                List<PlayListEntity> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    PlayListEntity p = new PlayListEntity();
                    p.title = cursor.getString(columnIndex);

                    p.songs = Converters.SongListConverter.parseSongs(cursor.getString(columnIndex2));
                    list.add(p);
                }
                return list;
            } finally {
                cursor.close();
            }
        }

        @Override
        public void finalize() {
            // The pooled query goes back to Room only when this LiveData is garbage-collected.
            query.release();
        }
    }
}
