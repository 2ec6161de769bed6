package app.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Makes code ("en", "hi" ...) the default locale and the locale of the context's resources.
     */
    public static void applyLanguage(String code, Context context) {
        Locale locale = new Locale(code);
        // setDefault changes the default locale of the whole process, so formatting elsewhere in
        // the app follows it too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
