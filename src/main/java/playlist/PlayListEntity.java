package playlist;

import java.util.List;

import media.audio.musicplayer.models.Song;

/**
 * A row of MUSIC_TABLE: the title is the key, the songs are stored as JSON in column musics.
 */
public class PlayListEntity {
    public String title;
    /**
     * A change to this list reaches the database only through insertPlayList or updatePlayList.
     */
    public List<Song> songs;

    public PlayListEntity() {
    }
}
