/*
 * Drives app start under Robolectric: splash routing on first and later starts, the saved language
 * choice, the offline delay, AdsHelper's counted interstitial gate and the notification built from
 * a push. AdsHelper keeps its ad state in static fields, which outlive a single test, so reset()
 * puts in a new holder and clears the load flag before each test. Navigation is observed by idling
 * the main looper so that posted work runs, and then reading the next started activity from the
 * shadow.
 */
package media.audio.musicplayer.Splesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.Locale;

import app.ads.AdsHelper;
import app.language.PreferenceStore;
import holders.InterstitialAdHolder;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.language.LanguageSelectActivity;

/** App start: splash routing, the language screen, the interstitial gate and a push. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void reset() {
        AdsHelper.interstitialHolder = new InterstitialAdHolder();
        AdsHelper.loadRequested = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class name of the next activity the shadow recorded as started, or null when
     * there is none. Reading an intent consumes it, so a second call sees the one after it.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void firstStartOpensLanguageScreenWhereTheTappedLanguageIsSavedAppliedAndMainOpens() {
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        // Idling runs the splash's posted routing, so the started intent exists before it is read.
        idle();
        assertEquals(LanguageSelectActivity.class.getName(), next(splash));

        LanguageSelectActivity lang = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        idle();
        RecyclerView list = lang.findViewById(R.id.rv_langauge);
        // Only rows that are laid out are children of the RecyclerView, so the Hindi row is
        // clicked only if it is among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_country);
            if (name != null && name.getText().toString().equals("Hindi")) list.getChildAt(i).performClick();
        }
        lang.findViewById(R.id.iv_save).performClick();
        idle();

        PreferenceStore prefs = new PreferenceStore(lang);
        // Joins three values so one assertion checks the stored language code, the
        // isLanguageSelected flag in the "var_" plus package preferences file, and the default
        // locale after the choice is applied.
        assertEquals("hi true hi", prefs.readString("mylanguage") + " "
                + lang.getSharedPreferences("var_" + lang.getPackageName(), 0).getBoolean("isLanguageSelected", false)
                + " " + Locale.getDefault().getLanguage());
        assertEquals(MainActivity.class.getName(), next(lang));
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // Setting the flag before the splash is built makes this run take the returning-user path.
        new PreferenceStore(RuntimeEnvironment.getApplication()).writeBoolean("isLanguageSelected", true);
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        idle();
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void offlineStartOpensTheNextScreenAfterTwoSeconds() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Empty capabilities on the active network make the device look offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).create().get();
        // Idling 1990 ms and then 10 ms more pins the delay: nothing has started at 1990 ms, and
        // the language screen has started by 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(LanguageSelectActivity.class.getName(), next(splash));
    }

    @Test
    public void showInterstitialCallsBackOnceAtOnceOrAfterTheAdOnEveryNthCall() {
        // Installs androidx.startup's InitializationProvider under the app's authority, as an
        // installed app has it, before the ad code runs.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "media.audio.musicplayer.androidx-startup");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHelper.interstitialAdId = "test-interstitial";
        // Trace with maxClicks 2 and the count at 0: the first call finds no ad, starts a load and
        // calls back at once. After idling, an ad is held, and the second and third calls also
        // call back at once. The fourth call shows the ad and holds the callback until up to one
        // second of looper time has passed.
        AdsHelper.maxClicks = 2;
        AdsHelper.adClickCount = 0;
        // A one-element array lets the lambda raise the counter, because captured locals must be
        // effectively final.
        int[] calls = {0};
        AdsHelper.AdCallback callback = () -> calls[0]++;

        AdsHelper.showInterstitial(activity, callback); // no ad loaded yet: starts the load, goes on
        idle();
        AdsHelper.showInterstitial(activity, callback);
        AdsHelper.showInterstitial(activity, callback);
        assertEquals(3, calls[0]);
        AdsHelper.showInterstitial(activity, callback); // third call with an ad loaded: the ad first
        assertEquals(3, calls[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, calls[0]);
    }

    @Test
    public void pushShowsANotificationThatOpensMain() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle message = new Bundle();
        // RemoteMessage reads keys with the gcm.notification prefix as the notification's title
        // and body.
        message.putString("gcm.notification.title", "New songs");
        message.putString("gcm.notification.body", "Listen now");
        service.onMessageReceived(new RemoteMessage(message));

        Notification n = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("New songs: Listen now", n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Reusing the bundle with a new title, the notification with id 0 afterwards belongs to
        // the second message. Its tap intent carries the title under "notificationname".
        message.putString("gcm.notification.title", "More songs");
        service.onMessageReceived(new RemoteMessage(message));
        n = shadowOf(service.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("More songs", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notificationname"));
        service.onDestroy();
    }
}
