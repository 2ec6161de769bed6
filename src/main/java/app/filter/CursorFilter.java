/*
 * Runs suggestion lookups for a search box off the UI thread and swaps the resulting cursor into
 * its owner. performFiltering asks the owner for up to 50 suggestions, but only while both its
 * search view and that view's window are visible. publishResults then passes any new non-null
 * cursor to the owner through changeCursor. The owner supplies every view, query and cursor
 * operation, and the filter keeps no state besides that reference.
 */
package app.filter;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import android.app.SearchableInfo;

/**
 * Filter that queries suggestions through its owner and hands the
 * resulting cursor back to it.
 */
public class CursorFilter extends Filter {
    public CursorOwner owner;

    /**
     * getSearchManagerSuggestions may return null or throw a RuntimeException; the filter treats
     * both as an empty result.
     */
    public interface CursorOwner {
        CharSequence convertToString(Cursor cursor);

        View getSearchView();

        SearchableInfo getSearchable();

        Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query, int limit);

        Cursor getCursor();

        void changeCursor(Cursor cursor);
    }

    public CursorFilter(CursorOwner owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return owner.convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor;
        // If either the view or its window is hidden, no query runs and the result is empty.
        if (owner.getSearchView().getVisibility() == View.VISIBLE && owner.getSearchView().getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = owner.getSearchManagerSuggestions(owner.getSearchable(), query, 50);
                if (cursor != null) {
                    // Forces the query to run on this thread
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                cursor = null;
            }
        } else {
            cursor = null;
        }

        final FilterResults results = new FilterResults();
        if (cursor != null) {
            // With no cursor the result has count 0 and null values, which publishResults ignores.
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread.
        Cursor oldCursor = owner.getCursor();

        // An empty result, or the cursor already held, leaves the owner unchanged, so a failed
        // query keeps the previous suggestions on screen.
        if (results.values != null && results.values != oldCursor) {
            owner.changeCursor((Cursor) results.values);
        }
    }
}
