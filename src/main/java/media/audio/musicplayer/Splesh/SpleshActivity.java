/*
 * Splash screen that, with a network, fetches and activates Firebase Remote Config and hands the
 * result to RemoteConfigListener; without one it waits two seconds and moves on itself.
 * openNextScreen reads a saved language flag and starts either the main screen or the language
 * picker, then finishes the splash. Back presses are ignored while it shows.
 */
package media.audio.musicplayer.Splesh;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.tasks.Tasks;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import dialogs.LoadingDialog;

import app.ads.AdsHelper;

import app.ringtone.ContextHolder;
import app.ringtone.RemoteConfigListener;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.language.LanguageSelectActivity;

public class SpleshActivity extends AppCompatActivity {


    public SharedPreferences languagePrefs;

    /**
     * Value passed to openNextScreen on the offline path.
     */
    public static final int startState = 0;
    //remote config
    public FirebaseRemoteConfig remoteConfig;


    public ContextHolder contextHolder;
    public LoadingDialog progressDialog;


    public AppOpenAd appOpenAd;
    public AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        languagePrefs = getSharedPreferences("language_change",
                MODE_PRIVATE);
        languagePrefs.getString("check_language", "");
        languagePrefs.getBoolean("checkkk", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        // openNextScreen reads its preferences through this holder's context.
        contextHolder = new ContextHolder(this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        if (AdsHelper.isNetworkAvailable(this)) {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();

            // An interval of 0 lets each launch fetch from the server instead of reusing cached
            // values.
            settingsBuilder.setMinimumFetchIntervalInSeconds(0);

            final FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
            // Defaults from the XML resource apply until fetched values are activated, or if the
            // fetch fails.
            this.remoteConfig.setDefaultsAsync(R.xml.myconfigvalues);
            this.remoteConfig.setConfigSettingsAsync(configSettings);

            // The listener is tied to this activity and is removed when the activity stops.
            this.remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new RemoteConfigListener(this));


        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Runs after 2000 ms on the main looper, which the no-argument Handler picked
                    // up in onCreate.
                    openNextScreen(startState);
                }
            }, 2000);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void openNextScreen(int save_state) {
        final String splashAd = AdsHelper.appOpenSplashId;
        final String openAd = AdsHelper.appOpenAdId;
        final String interstitialAd = AdsHelper.interstitialAdId;
        final boolean adsEnabled = AdsHelper.adsEnabled;

        boolean done = false;
        try {
            // The preferences file is "var_" plus the package name; any exception while reading
            // leaves done false, so the language picker opens.
            done = contextHolder.context.getSharedPreferences("var_" + contextHolder.context.getPackageName(), MODE_PRIVATE)
                    .getBoolean("isLanguageSelected", false);
        } catch (Exception e) {
            // treated as not selected
        }

        // The ads flag is set to the inverse of the saved choice: true only when no language has
        // been picked yet.
        AdsHelper.isInitialized = !done;


        final Intent intent;

        if (done) {

            intent = new Intent(this, MainActivity.class);
        } else {

            intent = new Intent(this, LanguageSelectActivity.class);

        }


        startActivity(intent);
        // Finishing removes the splash, so pressing back on the next screen does not return here.
        finish();

    }


    @Override
    public void onBackPressed() {
        // Disable the back pressed action
    }
}
