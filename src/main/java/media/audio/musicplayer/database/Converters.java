/*
 * Turns the JSON text stored in a playlist's `musics` column back into a list of Song objects,
 * using one Gson instance that the DAO also uses for writing.
 */
package media.audio.musicplayer.database;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import media.audio.musicplayer.models.Song;

public class Converters {

    public static final Gson gson = new Gson();

    public static class SongListConverter {
        public static List<Song> parseSongs(String value) {
            if (value == null) {
                return Collections.emptyList();
            }
            // The anonymous TypeToken subclass keeps the element type, so Gson builds Song objects
            // instead of generic maps.
            Type listType = new TypeToken<List<Song>>(){}.getType();
            return gson.fromJson(value , listType);
        }
    }
}
