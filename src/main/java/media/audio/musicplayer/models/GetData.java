/*
 * Reads audio metadata from MediaStore external content into the app's model objects. Each method
 * opens its own cursors and closes them before returning. A null album or media cursor gives an
 * empty result, but the album-art cursor in getSongList and getSongsFromAlbumid goes through
 * Objects.requireNonNull, so a null there throws NullPointerException. The song methods first
 * build an album id → art map from the Albums table and attach each song's art as a string.
 * getArtistList calls getSongList once and groups its songs under each artist row, and
 * getSongsFromAlbumid scans all music rows and keeps one album's songs.
 */
package media.audio.musicplayer.models;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GetData {


    /**
     * Builds one Album per row of the Albums table, sorted by album name, with the art path as
     * stored; getString yields null for a null column. A null cursor or no rows gives an empty
     * list.
     */
    @SuppressLint("Range")
    public static ArrayList<Object> getAlbumlist(Activity activity) {
        ArrayList<Object> list = new ArrayList<>();
        ContentResolver audioResolver = activity.getContentResolver();
        Uri albumuri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // Column indexes are looked up by name on every row; @SuppressLint("Range") silences the
        // lint warning that getColumnIndex can return -1.
        Cursor albumCursor = audioResolver.query(albumuri, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM
                , MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ARTIST_ID, MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS}, null, null, MediaStore.Audio.Albums.ALBUM);

        if (albumCursor != null && albumCursor.moveToFirst()) {
            do {
                String albumId = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                String albumName = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                String artist = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                String artistId = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST_ID));
                String smart = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                int numsong = albumCursor.getInt(albumCursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
                list.add(new Album(albumId, albumName, artist, smart, numsong));

            }
            while (albumCursor.moveToNext());
        }
        if (albumCursor != null) albumCursor.close();
        return list;

    }


    /**
     * For each artist row, scans every song from getSongList and keeps those whose artist id
     * equals the row's _ID, so the work grows with artists × songs. The song count given to Artist
     * is the number of matches, not NUMBER_OF_TRACKS. The duration is the sum of the matched
     * durations: an artist with songs of 180000 and 240000 ms gets count 2 and duration 420000.
     */
    @SuppressLint("Range")
    public static List<Object> getArtistList(Activity context) {
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Audio.Artists.ARTIST);
        List<Object> artistList = new ArrayList<Object>();
        String s = "";
        int artistid = 0;
        String artistName = "";
        int numOfSong = 0;
        int numOfAlbum = 0;
        List<Song> artistSong = new ArrayList<>();
        int duration = 0;
        // Loaded once up front so the per-artist loop matches against memory instead of querying
        // again.
        List<Song> songs = getSongList(context);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                artistid = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                numOfSong = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
                numOfAlbum = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));
                // Reset for each artist so songs, duration and art from the previous row don't
                // carry over; with no match, art stays "" and the list stays empty.
                artistSong = new ArrayList<>();
                duration = 0;
                s = "";
                for (int i = 0; i < songs.size(); i++) {
                    if (artistid == songs.get(i).getArtistId()) {
                        artistSong.add(songs.get(i));
                        duration += songs.get(i).getSongDuration();
                        // Overwritten on each match, so the artist's art is that of its last
                        // matching song in title order.
                        s = songs.get(i).getMart();
                    }
                }
                artistList.add(new Artist(artistid, artistName, s, numOfAlbum, artistSong.size(), artistSong, duration));


            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();


        return artistList;
    }

    /**
     * Returns only rows flagged IS_MUSIC, ordered by title, each carrying the art of its album
     * looked up by ALBUM_ID.
     */
    @SuppressLint("Range")
    public static ArrayList<Song> getSongList(Activity activity) {
        HashMap<String, String> smart = new HashMap<>();
        Cursor smartcursor = activity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM_ART}, null, null, null);
        // A fresh cursor sits before its first row, so moveToNext in a plain while visits every
        // row, including the first.
        while (Objects.requireNonNull(smartcursor).moveToNext()) {

            // Maps album _ID as text to its art path, so the lookup below must use ALBUM_ID read
            // as a string.
            smart.put(smartcursor.getString(smartcursor.getColumnIndex(MediaStore.Audio.Albums._ID)), smartcursor.getString(smartcursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)));

        }
        smartcursor.close();
        ContentResolver audioResolver = activity.getContentResolver();
        Uri audiouri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // SQL WHERE clause passed to the provider, keeping rows whose IS_MUSIC value is non-zero.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor audioCursor = audioResolver.query(audiouri, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TRACK,
                        MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DATA}
                , selection, null, MediaStore.Audio.Media.TITLE);
        ArrayList<Song> batdata = new ArrayList<>();
        if (audioCursor != null && audioCursor.moveToFirst()) {
            do {
                int songId = audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String songTitle = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String songArtist = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String songAlbum = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long songDuration = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                int Track = audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                int Year = audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                // This int duration, in milliseconds, is the value handed to Song.
                int songDuration1 = audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                int songartistid = audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String song_data = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String songAlbumId = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                // Appending "" turns a missing album or a null art path into the four-character
                // string "null", so Mart is never Java null.
                String Mart = smart.get(audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)))+ "";
                batdata.add(new Song(songId, songTitle, Track, Year, songDuration1, song_data, songAlbum, songartistid, songArtist, Mart, songAlbumId));
            }
            while (audioCursor.moveToNext());
        }
        if (audioCursor != null) audioCursor.close();
        return batdata;
    }

    /**
     * Queries every music row and filters by album in Java rather than in the selection, so each
     * call costs a full song scan. albumId must be non-null, since equals is called on it, and
     * must match the provider's string form of ALBUM_ID, e.g. "12".
     */
    @SuppressLint("Range")
    public static List<Song> getSongsFromAlbumid(Activity activity, String albumId) {
        HashMap<String, String> albumArtMap = new HashMap<>();
        Cursor albumCursor = activity.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID,
                        MediaStore.Audio.Albums.ALBUM_ART},
                null, null, null);
        while (Objects.requireNonNull(albumCursor).moveToNext()) {
            albumArtMap.put(albumCursor.getString(
                            albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID)),
                    albumCursor.getString(
                            albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)));
        }
        albumCursor.close();

        ContentResolver audioResolver = activity.getContentResolver();
        Uri audiouri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor audioCursor = audioResolver.query(audiouri, new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.TRACK,
                        MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.DATA

                }
                , selection, null, MediaStore.Audio.Media.TITLE);

        ArrayList<Song> albumSongList = new ArrayList<>();
        if (audioCursor != null && audioCursor.moveToFirst()) {
            do {
                int songId = audioCursor.getInt(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String songTitle = audioCursor.getString(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String songArtist = audioCursor.getString(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String songAlbum = audioCursor.getString(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                int Track = audioCursor.getInt(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                int Year = audioCursor.getInt(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                // Duration is read as a float here and passed to Song as such, unlike the int in
                // getSongList.
                float songDuration = audioCursor.getFloat(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                int songartistid = audioCursor.getInt(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String song_data = audioCursor.getString(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String songAlbumId = audioCursor.getString(
                        audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String Mart = albumArtMap.get(audioCursor.getString(
                                audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)))
                        + "";
                // Exact, case-sensitive string comparison against the row's ALBUM_ID.
                if (albumId.equals(songAlbumId)) {
                    albumSongList.add(
                            new Song(songId, songTitle, Track, Year, songDuration, song_data,
                                    songAlbum, songartistid, songArtist, Mart, songAlbumId));
                }
            } while (audioCursor.moveToNext());
        }
        if (audioCursor != null) audioCursor.close();

        return albumSongList;
    }

}
