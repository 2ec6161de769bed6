/*
 * Callback asking to add a song to a playlist, with a context.
 */
package app.listeners;

import android.content.Context;

import media.audio.musicplayer.models.Song;

public interface SongMenuCallback {
    void onAddToPlaylist(Context context, Song song);
}
