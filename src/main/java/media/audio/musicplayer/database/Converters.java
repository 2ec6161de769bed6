package media.audio.musicplayer.database;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import k8.h_2;

import media.audio.musicplayer.models.Song;

public class Converters {

    public static final h_2 gson = new h_2();

    /**
     * Turns the JSON stored in MUSIC_TABLE.musics back into songs.
     */
    public static class SongListConverter {
        public static List<Song> parseSongs(String value) {
            // NULL column maps to an empty, immutable list, so callers need no null check.
            if (value == null) {
                return Collections.emptyList();
            }
            Type listType = new q8.a_2<List<Song>>(){}.b;
            return gson.c(value , listType);
        }
    }
}
