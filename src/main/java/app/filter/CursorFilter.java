package app.filter;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.t0_2;

/**
 * Filter that queries suggestions through its owner and hands the
 * resulting cursor back to it.
 */
public class CursorFilter extends Filter {
    /**
     * Must also be a t0_2 and a CursorHost at runtime; the casts below throw ClassCastException
     * otherwise.
     */
    public CursorOwner owner;

    public interface CursorOwner {

    }

    public CursorFilter(CursorOwner owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // Turns the cursor row into the text placed in the query field.
        return ((t0_2) owner).c((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        t0_2 client = (t0_2) owner;
        // A null constraint is treated as an empty query.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor;
        // Skips the query while the view or its window is hidden, so no cursor is produced then.
        if (client.n.getVisibility() == View.VISIBLE && client.n.getWindowVisibility() == View.VISIBLE) {
            try {
                // 50 caps the number of suggestion rows requested.
                cursor = client.g(client.o, query, 50);
                if (cursor != null) {
                    // Forces the query to run on this thread
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                // A runtime failure in the query is treated as no results rather than passed to
                // the caller.
                cursor = null;
            }
        } else {
            cursor = null;
        }

        final FilterResults results = new FilterResults();
        if (cursor != null) {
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
        // Runs on the UI thread; the owner is cast to CursorHost here, not t0_2.
        Cursor oldCursor = ((CursorHost) owner).cursor;

        // A null result or the same cursor as the current one leaves the owner's cursor in place,
        // so an empty query never clears it here.
        if (results.values != null && results.values != oldCursor) {
            ((t0_2) owner).b((Cursor) results.values);
        }
    }
}
