/*
 * Album click callback that holds the album fragment; it declares no methods of its own.
 */
package app.ui;

import app.listeners.AlbumClickCallback;

public class AlbumClickListener implements AlbumClickCallback {
    public final AlbumFragment fragment;

    public AlbumClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }
}
