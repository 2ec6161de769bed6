/*
 * Callback for a tap on the song row at a given position.
 */
package app.listeners;

public interface AlbumSongListener {
    void onSongClick(int position);
}
