/*
 * Holds an ArtistFragment as its ArtistClickListener; it defines no methods beyond the
 * constructor.
 */
package app.ui;

import app.listeners.ArtistClickListener;

public class ArtistClickBridge implements ArtistClickListener {
    public final ArtistFragment fragment;

    public ArtistClickBridge(ArtistFragment fragment) {
        this.fragment = fragment;
    }
}
