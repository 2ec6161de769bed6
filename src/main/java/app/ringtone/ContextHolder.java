/*
 * Holds a single mutable Context reference for whoever receives the holder.
 */
package app.ringtone;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
