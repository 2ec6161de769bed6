/*
 * Base activity that, on creation, reads the saved language code from the package-named
 * preferences file and applies it through LocaleHelper. English is used when nothing is saved or
 * the read fails.
 */
package app.language;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsHelper;

public class LocaleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean adsEnabled = AdsHelper.adsEnabled;

        String languageToLoad = "";
        // A failed read is swallowed, leaving the default so the English fallback below still
        // applies.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("var_" + this.getPackageName(), MODE_PRIVATE);
            languageToLoad = sharedPreferences.getString("mylanguage", "");
        } catch (Exception ee1) {
        }
        // Fall back to English when no language has been stored yet
        if (languageToLoad.equalsIgnoreCase("")) {
            languageToLoad = "en";
        }
        // The locale is applied after super.onCreate, so subclasses that call super.onCreate get
        // it before building their own views.
        LocaleHelper.applyLanguage(languageToLoad, this);
    }
}
