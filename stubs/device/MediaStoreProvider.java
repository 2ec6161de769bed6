// Stand-in for the device's media store (authority "media", MediaStore.Audio media/albums/artists):
// indexes the audio files in shared storage into an in-memory SQLite database and answers
// queries from it. Not in the manifest: registered by tests and the start command.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Every query and insert first walks shared storage, dropping rows for deleted files, adding new
 * audio files and refreshing the artist and album ids, so results follow the disk rather than a
 * separate scanner. Tags are read only from WAV files. Other formats keep the file name as title,
 * an unknown artist, the folder as album and zero duration, whereas the platform store reads their
 * metadata.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, track INTEGER DEFAULT 0,"
                + " year INTEGER DEFAULT 0, _size INTEGER, mime_type TEXT, is_music INTEGER DEFAULT 1,"
                + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE album_ids (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist, MIN(artist_id) AS artist_id,"
                + " NULL AS album_art, COUNT(*) AS numsongs FROM audio WHERE is_music != 0 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks,"
                + " COUNT(DISTINCT album_id) AS number_of_albums FROM audio WHERE is_music != 0 GROUP BY artist_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The full storage walk runs on each query. The platform provider does not walk storage
        // per query and relies on its media scanner instead.
        scan();
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        scan();
        String[] path = {new File(values.getAsString(MediaStore.Audio.Media.DATA)).getAbsolutePath()};
        ContentValues row = read(new File(path[0]));
        row.putAll(values);
        row.put(MediaStore.Audio.Media.DATA, path[0]);
        if (db.update("audio", row, "_data = ?", path) == 0) db.insert("audio", null, row);
        assignIds();
        long id = DatabaseUtils.longForQuery(db, "SELECT _id FROM audio WHERE _data = ?", path);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        try (Cursor c = db.query("audio", new String[]{MediaStore.Audio.Media.DATA}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("audio", where, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update("audio", values, where(uri, selection), args(uri, selectionArgs));
        assignIds();
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is ever reported here, whereas the platform media provider returns a type
        // for the URIs it serves.
        return null;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(2).equals("media") ? "audio" : uri.getPathSegments().get(2);
    }

    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 3
                ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 3
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))}) : selectionArgs;
    }

    /** Adds files that appeared in shared storage and drops rows whose file is gone. */
    private synchronized void scan() {
        try (Cursor c = db.query("audio", new String[]{MediaStore.Audio.Media.DATA}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                if (!new File(c.getString(0)).exists()) {
                    db.delete("audio", "_data = ?", new String[]{c.getString(0)});
                }
            }
        }
        File root = Environment.getExternalStorageDirectory();
        File shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile();
        scan(root);
        if (!shared.equals(root)) scan(shared);
        assignIds();
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
            } else if (f.getName().matches("(?i).+\\.(wav|mp3|m4a|aac|ogg|flac|amr)")
                    && DatabaseUtils.queryNumEntries(db, "audio", "_data = ?", new String[]{f.getAbsolutePath()}) == 0) {
                db.insert("audio", null, read(f));
            }
        }
    }

    private void assignIds() {
        db.execSQL("INSERT OR IGNORE INTO artist_ids (name) SELECT artist FROM audio");
        db.execSQL("INSERT OR IGNORE INTO album_ids (name) SELECT album FROM audio");
        db.execSQL("UPDATE audio SET artist_id = (SELECT _id FROM artist_ids WHERE name = artist),"
                + " album_id = (SELECT _id FROM album_ids WHERE name = album)");
    }

    /** A row for the file: tags and duration from a WAV file's own chunks, else names from the path. */
    private static ContentValues read(File f) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Audio.Media.TITLE, f.getName().replaceFirst("\\.[^.]*$", ""));
        // For non-WAV files this value stays unknown, because only RIFF INFO chunks are parsed
        // below.
        v.put(MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
        v.put(MediaStore.Audio.Media.ALBUM, f.getParentFile().getName());
        v.put(MediaStore.Audio.Media.SIZE, f.length());
        v.put(MediaStore.Audio.Media.DURATION, 0);
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            if (in.length() < 12 || !chunkId(in).equals("RIFF")) return v;
            in.seek(12);
            long byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                String id = chunkId(in);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL, end = in.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt());
                } else if (id.equals("data") && byteRate > 0) {
                    v.put(MediaStore.Audio.Media.DURATION, size * 1000 / byteRate);
                } else if (id.equals("LIST") && chunkId(in).equals("INFO")) {
                    while (in.getFilePointer() + 8 <= end) {
                        String tag = chunkId(in);
                        int n = Integer.reverseBytes(in.readInt());
                        byte[] b = new byte[n + (n & 1)];
                        in.readFully(b);
                        String text = new String(b, 0, n, StandardCharsets.UTF_8).replace("\0", "").trim();
                        String column = tag.equals("INAM") ? MediaStore.Audio.Media.TITLE : tag.equals("IART")
                                ? MediaStore.Audio.Media.ARTIST : tag.equals("IPRD") ? MediaStore.Audio.Media.ALBUM : null;
                        if (column != null && !text.isEmpty()) v.put(column, text);
                    }
                }
                in.seek(end);
            }
        } catch (IOException e) {
            return v;
        }
        return v;
    }

    private static String chunkId(RandomAccessFile in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, StandardCharsets.US_ASCII);
    }
}
