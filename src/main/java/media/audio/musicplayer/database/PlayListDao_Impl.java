package media.audio.musicplayer.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import c1.h_2;
import c1.j_2;
import c1.l_2;

import g1.f_2;

import java.util.ArrayList;
import java.util.List;

import media.audio.musicplayer.models.Song;

import playlist.FavoriteDao;
import playlist.PlayListEntity;

/**
 * Room-style DAO; every write runs inside a begin/commit/end transaction on db.
 */
public final class PlayListDao_Impl implements FavoriteDao {
    public final h_2 db;

    public final c1.c_2 playListInsertAdapter;

    public final c1.c_2 favoriteInsertAdapter;

    public final c1.b_2 playListDeleteAdapter;

    public final c1.b_2 playListUpdateAdapter;

    public final l_2 deleteFavoriteQuery;

    public PlayListDao_Impl(final h_2 __db) {
        this.db = __db;
        this.playListInsertAdapter = new c1.c_2(__db) {
            @Override
            public String b() {
                // OR IGNORE: inserting a playlist whose title already exists leaves the stored row
                // unchanged and reports no error.
                return "INSERT OR IGNORE INTO `MUSIC_TABLE`(`title`,`musics`) VALUES (?,?)";
            }

            @Override
            public void d(f_2 statement, Object item) {
                final PlayListEntity value = (PlayListEntity) item;
                if (value.title == null) {
                    statement.c.bindNull(1);
                } else {
                    statement.c.bindString(1, value.title);
                }
                // The song list is stored as one JSON string; a null list gives a null result and
                // is bound as NULL.
                final String _tmp = Converters.gson.g(value.musics);
                if (_tmp == null) {
                    statement.c.bindNull(2);
                } else {
                    statement.c.bindString(2, _tmp);
                }
            }
        };
        this.favoriteInsertAdapter = new c1.c_2(__db) {
            @Override
            public String b() {
                // nullif(?, 0) turns an id of 0 into NULL so AUTOINCREMENT assigns the id; any
                // other id is kept, and a duplicate aborts the insert.
                return "INSERT OR ABORT INTO `Favorites`(`id`,`mAlbumName`,`mArtistId`,`mArtistName`,`mDuration`,`mPath`,`mTitle`,`mTrackNumber`,`mYear`,`malbumid`,`mart`,`mid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 statement, Object item) {
                final Song value = (Song) item;
                statement.c.bindLong(1, value.id);
                if (value.mAlbumName == null) {
                    statement.c.bindNull(2);
                } else {
                    statement.c.bindString(2, value.mAlbumName);
                }
                statement.c.bindLong(3, value.mArtistId);
                if (value.mArtistName == null) {
                    statement.c.bindNull(4);
                } else {
                    statement.c.bindString(4, value.mArtistName);
                }
                statement.c.bindDouble(5, value.mDuration);
                if (value.mPath == null) {
                    statement.c.bindNull(6);
                } else {
                    statement.c.bindString(6, value.mPath);
                }
                if (value.mTitle == null) {
                    statement.c.bindNull(7);
                } else {
                    statement.c.bindString(7, value.mTitle);
                }
                statement.c.bindLong(8, value.mTrackNumber);
                statement.c.bindLong(9, value.mYear);
                if (value.malbumid == null) {
                    statement.c.bindNull(10);
                } else {
                    statement.c.bindString(10, value.malbumid);
                }
                if (value.mart == null) {
                    statement.c.bindNull(11);
                } else {
                    statement.c.bindString(11, value.mart);
                }
                statement.c.bindLong(12, value.mid);
            }
        };
        this.playListDeleteAdapter = new c1.b_2(__db) {
            @Override
            public String b() {
                return "DELETE FROM `MUSIC_TABLE` WHERE `title` = ?";
            }

            @Override
            public void d(f_2 statement, Object item) {
                final PlayListEntity value = (PlayListEntity) item;
                if (value.title == null) {
                    statement.c.bindNull(1);
                } else {
                    statement.c.bindString(1, value.title);
                }
            }
        };
        this.playListUpdateAdapter = new c1.b_2(__db) {
            @Override
            public String b() {
                // The title is both the new value and the WHERE key, so this cannot rename a
                // playlist; it only replaces its songs.
                return "UPDATE OR ABORT `MUSIC_TABLE` SET `title` = ?,`musics` = ? WHERE `title` = ?";
            }

            @Override
            public void d(f_2 statement, Object item) {
                final PlayListEntity value = (PlayListEntity) item;
                if (value.title == null) {
                    statement.c.bindNull(1);
                } else {
                    statement.c.bindString(1, value.title);
                }
                final String _tmp = Converters.gson.g(value.musics);
                if (_tmp == null) {
                    statement.c.bindNull(2);
                } else {
                    statement.c.bindString(2, _tmp);
                }
                if (value.title == null) {
                    statement.c.bindNull(3);
                } else {
                    statement.c.bindString(3, value.title);
                }
            }
        };
        this.deleteFavoriteQuery = new l_2(__db) {
            @Override
            public String b() {
                // LIKE with a numeric argument compares the text forms, so it matches rows whose
                // mid equals the given number.
                return "delete from Favorites where mid like ?";
            }
        };
    }

    @Override
    public void insertPlayList(final PlayListEntity playListEntity) {
        // db.m marks the transaction successful; if the adapter throws, db.g ends it without
        // commit and the insert is rolled back.
        db.c();
        try {
            playListInsertAdapter.e(playListEntity);
            db.m();
        } finally {
            db.g();
        }
    }

    @Override
    public LiveData<List<PlayListEntity>> getPlayLists() {
        final String _sql = "SELECT * FROM MUSIC_TABLE";
        final j_2 _statement = j_2.a(_sql, 0);
        // Returns a LiveData that reruns the query whenever MUSIC_TABLE changes.
        return new SongLiveData(_statement).b;
    }

    @Override
    public void deleteFavorite(final long song) {
        // Statement is shared; it is handed back in finally so the next call may reuse it.
        final f_2 _stmt = deleteFavoriteQuery.a();
        db.c();
        try {
            int _argIndex = 1;
            _stmt.c.bindLong(_argIndex, song);
            _stmt.a();
            db.m();
        } finally {
            db.g();
            l_2 o=deleteFavoriteQuery;
            // Release only when the statement is the cached one, clearing the in-use flag.
            if (_stmt == o.c) {
                o.a.set(false);
            }
        }
    }

    @Override
    public List<Song> getFavorites() {
        final String _sql = "Select * from Favorites";
        final j_2 _statement = j_2.a(_sql, 0);
        // Runs on the calling thread and blocks; an empty table gives an empty list.
        final Cursor _cursor = db.l(_statement, null);
        try {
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
                // id is read as int, so values above the int range would be truncated.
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
                // mid is read as a long, matching how it is matched in deleteFavorite and
                // isFavorite.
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
        db.c();
        try {
            favoriteInsertAdapter.e(song);
            db.m();
        } finally {
            db.g();
        }
    }

    @Override
    public boolean isFavorite(final long song) {
        final String _sql = "select * from Favorites where mid like ?";
        final j_2 _statement = j_2.a(_sql, 1);
        int _argIndex = 1;
        _statement.h(_argIndex, song);
        final Cursor _cursor = db.l(_statement, null);
        try {
            boolean _result;
            // Column 0 is id; true if a matching row exists and its id is non-zero.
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
        db.c();
        try {
            playListUpdateAdapter.e(playList);
            db.m();
        } finally {
            db.g();
        }
    }

    /**
     * Loads playlists on demand; the table observer is registered on the first load only.
     */
    class SongLiveData extends androidx.lifecycle.c_2 {
        private final j_2 query;

        public c1.f_2.c_2 observer;

        SongLiveData(j_2 query) {
            super(db.b);
            this.query = query;
        }

        @Override
        public Object a() {
            // Lazy registration ensures one observer per LiveData no matter how many times it
            // reloads.
            if (observer == null) {
                observer = new SongTableObserver(this, "MUSIC_TABLE");
                c1.f_2 tracker = db.d;
                tracker.a(new c1.f_2.e_2(tracker, observer));
            }
            Cursor cursor = db.k(query);
            try {
                int columnIndex = cursor.getColumnIndexOrThrow("title");
                int columnIndex2 = cursor.getColumnIndexOrThrow("musics");
                List<PlayListEntity> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    PlayListEntity p = new PlayListEntity();
                    p.title = cursor.getString(columnIndex);

                    // A NULL musics column yields an empty list, never null.
                    List<Song> song = media.audio.musicplayer.database.Converters.SongListConverter.parseSongs(cursor.getString(columnIndex2));
                    p.musics = song;
                    list.add(p);
                }
                return list;
            } finally {
                cursor.close();
            }
        }

        @Override
        public void finalize() {
            // The query is released only when this object is garbage collected.
            query.release();
        }
    }
}
