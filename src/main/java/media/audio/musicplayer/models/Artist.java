/*
 * Pairs an artist's name with a song list. The getter returns the very list given to the
 * constructor, so clearing it also empties the artist everywhere that list is held.
 */
package media.audio.musicplayer.models;

import java.util.List;

public class Artist {
    private final String artistname;
    private final List<Song> songList;

    public Artist(int id, String name, String art, int numAlbums, int numSongs, List<Song> songs, int duration) {
        this.artistname = name;
        this.songList = songs;
    }

    public String getArtistname() {
        return artistname;
    }

    public List<Song> getSongList() {
        return songList;
    }
}
