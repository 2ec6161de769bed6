/*
 * Callback to remove the song at a given list position.
 */
package app.listeners;

public interface SongRemoveListener {
    void onRemoveSong(int position);
}
