/*
 * Starts MainActivity with its permissions granted, finds the settings fragment among the
 * activity's fragments, clicks two of its rows and checks which activity class each click starts.
 * Static database and player state is cleared before each test, and the activity is destroyed
 * afterwards if one was built.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.AdsHelper;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.activity.SavedRingtonesActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.language.LanguageSelectActivity;
import media.audio.musicplayer.newservice.MyPlayerService;
import testutil.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Device.install();
        PlayListDatabase.instance = null;
        MyPlayerService.player = null;
    }

    @After
    public void tearDown() {
        // The controller is set only inside the test, so it can still be null here.
        if (controller != null) controller.destroy();
    }

    private static String opens(View row) {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared so the activity read below is the one this click started.
        shadowOf(app).clearNextStartedActivities();
        AdsHelper.interstitialAdId = "";
        row.performClick();
        // Idling runs anything the click posted, in case the screen is started from a posted task
        // rather than inside the click.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void savedRingtonesAndLanguageOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsFragment f = null;
        // Every attached fragment is scanned; if several match, the last one wins.
        for (Fragment x : controller.get().getSupportFragmentManager().getFragments())
            if (x instanceof SettingsFragment) f = (SettingsFragment) x;
        assertEquals(SavedRingtonesActivity.class.getName(), opens(f.llSavedRingtones));
        assertEquals(LanguageSelectActivity.class.getName(), opens(f.language));
    }
}
