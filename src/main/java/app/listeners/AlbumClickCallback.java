/*
 * Marker interface with no methods of its own.
 */
package app.listeners;

public interface AlbumClickCallback {
}
