/*
 * Tells the artist grid how many of its three columns each position takes, based on the view type
 * the fragment's adapter reports for that position.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public class ArtistSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArtistFragment fragment;

    public ArtistSpanSizeLookup(ArtistFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int i) {
        // The adapter is reached through the fragment on every call, so it must be set before the
        // grid lays out; any other type, e.g. 1, gets a single column.
        int type = this.fragment.adapter.getItemViewType(i);
        // view types 2 and 3 take the whole row of three columns

        if (type == 2 || type == 3) {
            return 3;
        } else {
            return 1;

        }
    }
}
