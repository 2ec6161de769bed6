/*
 * Tests CursorFilter against a stub owner that records each suggestion query and holds the cursor
 * the filter swaps in.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.SearchableInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CursorFilterTest {
    private final MatrixCursor result = new MatrixCursor(new String[]{"_id"});
    /**
     * An unattached view reports GONE for its window visibility, so this override makes the filter
     * treat it as visible.
     */
    private final View view = new View(RuntimeEnvironment.getApplication()) {
        @Override
        public int getWindowVisibility() {
            return VISIBLE;
        }
    };
    private String asked;
    private Cursor current;
    private final CursorFilter filter = new CursorFilter(new CursorFilter.CursorOwner() {
        public CharSequence convertToString(Cursor c) { return null; }
        public View getSearchView() { return view; }
        public SearchableInfo getSearchable() { return null; }
        // Query and limit are joined into one string. "50" therefore means an empty query with
        // limit 50, since a null query would give "null50".
        public Cursor getSearchManagerSuggestions(SearchableInfo s, String q, int limit) { asked = q + limit; return result; }
        public Cursor getCursor() { return current; }
        public void changeCursor(Cursor c) { current = c; }
    });

    @Test
    public void queriesAndSwapsTheCursorOnlyWhileVisible() {
        result.addRow(new Object[]{1});
        filter.publishResults(null, filter.performFiltering(null));
        assertEquals("50", asked);
        assertSame(result, current);

        // Hiding the view itself must stop both the query and the cursor swap, leaving the earlier
        // cursor in place.
        view.setVisibility(View.GONE);
        asked = null;
        filter.publishResults("q", filter.performFiltering("q"));
        assertEquals(null, asked);
        assertSame(result, current);
    }
}
