/*
 * Callback to delete the item at a given list position.
 */
package app.listeners;

public interface ArtistClickHandler {
    void onDelete(int position);
}
