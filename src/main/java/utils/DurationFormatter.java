/*
 * Static helpers. One "settings" preferences file holds values as JSON strings. Durations are
 * formatted through Song.formatDuration. A song's index is found by id.
 */
package utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import media.audio.musicplayer.models.Song;

/**
 * App-wide settings (one preferences file, values as JSON), "mm:ss" formatting and song lookup.
 */
public class DurationFormatter {
    public static boolean playEnabled = true;
    public static boolean isClosed = true;

    public static String getSetting(Context context, String key) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * A null value stores null, which getSetting then returns as its default null, so saving null
     * turns a setting off.
     */
    public static void saveSetting(Context context, String key, Object value) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString(key, value == null ? null : new Gson().toJson(value)).apply();
    }

    /**
     * Songs match on getMid(). With no match the result is 0, the same as a match at the first
     * index.
     */
    public static int findPosition(Song song, ArrayList<Song> songs) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getMid() == song.getMid()) {
                return i;
            }
        }
        return 0;
    }

    public static String format(long ms) {
        return Song.formatDuration((int) ms);
    }

    /**
     * Floats truncate toward zero first, e.g. 1999.9f becomes 1999 ms.
     */
    public static String format(float ms) {
        return format((long) ms);
    }

    public static String formatDuration(float ms) {
        return format((long) ms);
    }
}
