/*
 * Sizes items in the three-column album grid by the adapter's view type: types 2 and 3 take the
 * full row of three spans, and all others take one span.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

            public final AlbumFragment fragment;

            public AlbumSpanSizeLookup(AlbumFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public int getSpanSize(int position) {
                int viewType = fragment.adapter.getItemViewType(position);
                if (viewType == 2 || viewType == 3) {
                    return 3;
                }
                return 1;
            }
        }
