/*
 * Immutable value holding an album's id, name, art and song count. All four are set once in the
 * constructor and read back through the getters. Nothing here checks or derives them.
 */
package media.audio.musicplayer.models;

public class Album {
    private final String album_id;
    private final String album_name;
    private final String album_art;
    private final int no_songs;

    public Album(String albumId, String albumName, String artist, String albumArt, int numSongs) {
        this.album_id = albumId;
        this.album_name = albumName;
        this.album_art = albumArt;
        this.no_songs = numSongs;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_art() {
        return album_art;
    }

    public int getNo_songs() {
        return no_songs;
    }
}
