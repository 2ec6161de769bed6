/*
 * Reads and writes string and boolean values in one private preferences file named from "var_"
 * plus the package name, the same file LocaleActivity reads. Any exception is swallowed, so reads
 * fall back to an empty string and writes can fail silently.
 */
package app.language;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public final Context context;

    public PreferenceStore(Context context2) {
        this.context = context2;
    }

    public String readString(String str) {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("var_" + this.context.getPackageName(), Context.MODE_PRIVATE);
            // Missing keys and failures both yield an empty string, so callers cannot tell them
            // apart.
            return sharedPreferences.getString(str, "");
        } catch (Exception e) {
            return "";
        }
    }

    public void writeString(String str, String str2) {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("var_" + this.context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(str, str2);
            // commit writes synchronously on the calling thread; its success result is ignored.
            edit.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Booleans go into the same file as strings, so a key reused for both types overwrites the
     * earlier value.
     */
    public void writeBoolean(String str, boolean z) {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("var_" + this.context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(str, z);
            edit.commit();
        } catch (Exception ignored) {
        }
    }
}
