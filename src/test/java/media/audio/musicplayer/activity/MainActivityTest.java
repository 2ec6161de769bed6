/*
 * Tests the main screen with the media placed by Device.install, using real activity and service
 * controllers. reset() clears the statics that MainActivity, MyPlayerService, RingtoneUtils2,
 * AdsHelper and the playlist database share, and takes the fourth listed song as a fixture.
 * start() grants or withholds permissions, can save a song as JSON under "MySong", builds the
 * activity and drains the looper. answer() completes the permission request through
 * PermissionsActivity, and playFromTheList() starts the service as a tap on the first row would.
 * Icons are compared by the drawable resource they were created from.
 */
package media.audio.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.gson.Gson;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import app.ads.AdsHelper;
import app.ringtone.RingtoneUtils2;
import app.util.ActionDispatcher;
import app.ui.PlaylistFragment;
import media.audio.musicplayer.R;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.GetData;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import testutil.Device;
import updatecheck.UpdateInfoListener;
import utils.DurationFormatter;

/** The main screen: tabs, permission overlay, player controls, Back and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both permissions are granted or refused together, and answer() passes one result per entry
     * in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Song song;
    /**
     * Kept so destroy() can stop a service a test started.
     */
    private ServiceController<MyPlayerService> service;

    @Before
    public void reset() throws Exception {
        // Static fields outlive a single test, so each one is reset here before the next test
        // builds anything.
        PlayListDatabase.instance = null;
        MainActivity.currentSong = null;
        RingtoneUtils2.isRingtoneSet = false;
        MyPlayerService.player = null;
        MyPlayerService.songList.clear();
        AdsHelper.interstitialAdId = "";
        Device.install();
        // Index 3 is the last of the four songs; the position and neighbour checks below (3, then
        // 2 and 3) rest on it.
        song = GetData.getSongList(Robolectric.buildActivity(Activity.class).setup().get()).get(3);
    }

    @After
    public void destroy() {
        if (controller != null) controller.destroy();
        if (service != null) service.destroy();
    }

    private void start(boolean granted, Song saved) {
        if (granted) shadowOf(app).grantPermissions(PERMISSIONS);
        // commit() writes at once, so the saved song is there when the activity reads it during
        // setup.
        if (saved != null) app.getSharedPreferences("MySong", Context.MODE_PRIVATE).edit().putString("MySong", new Gson().toJson(saved)).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(boolean grant) {
        // The overlay's request appears as a started PermissionsActivity, which is built from that
        // intent so its own request code can be answered.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity dialog = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        if (grant) shadowOf(app).grantPermissions(PERMISSIONS);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one per permission. Granting on the
        // shadow first makes later permission checks agree with the reported result.
        dialog.onRequestPermissionsResult(shadowOf(dialog).getLastRequestedPermission().requestCode, PERMISSIONS, new int[]{grant ? 0 : -1, grant ? 0 : -1});
    }

    private void playFromTheList() {
        // The extras "position song" 0 and "action next" "listclick" stand for a tap on the first
        // row; startCommand(0, 1) delivers them with start id 1.
        service = Robolectric.buildService(MyPlayerService.class, new Intent(app, MyPlayerService.class)
                .putExtra("position song", 0).putExtra("action next", "listclick")).create().startCommand(0, 1);
        // 100 ms of looper time lets the playback work posted by the service run before the
        // buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void assertButtons(int drawable) {
        // Joins both icons so one assertion requires the mini and full play buttons to agree.
        assertEquals(drawable + " " + drawable, icon(activity.playButton) + " " + icon(activity.fullPlayButton));
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fiveTabsAndAnIconSwitchesThePage() {
        start(true, null);
        assertEquals("[TRACKLIST, ALBUM, ARTIST, Playlist, Settings]", activity.pagerAdapter.titles.toString());
        assertEquals(5, activity.viewPager.getAdapter().getCount());
        // All four songs reach the service's static list once the tabs are built.
        assertEquals(4, MyPlayerService.songList.size());
        // The artist icon is the third tab, index 2. Clicking it also switches the icon to its
        // selected drawable and hides the toolbar title.
        activity.artistIcon.performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(R.drawable.artist_i_c, icon(activity.artistIcon));
        assertEquals(View.GONE, activity.toolbarTitle.getVisibility());
    }

    @Test
    public void withoutPermissionsTheOverlayStaysUntilGrantedThenTheTabsAreBuilt() {
        start(false, null);
        assertEquals(View.VISIBLE, activity.permissionLayout.getVisibility());
        // After a refusal the overlay stays and the pager has no adapter, so the tabs are built
        // only after a grant.
        answer(false);
        assertEquals(View.VISIBLE, activity.permissionLayout.getVisibility());
        assertNull(activity.viewPager.getAdapter());
        activity.permissionButton.performClick();
        answer(true);
        assertEquals(View.GONE, activity.permissionLayout.getVisibility());
        assertEquals(5, activity.viewPager.getAdapter().getCount());
    }

    @Test
    public void savedSongIsRestoredIntoTheLabels() {
        start(true, song);
        assertEquals(song.getSongTitle(), activity.tvsSong.getText().toString());
        assertEquals(song.getArtistName(), activity.tvsArtist.getText().toString());
        assertEquals(song.getSongTitle(), activity.fullSongTitle.getText().toString());
        // The fourth song lasts 1250 ms and is shown as 00:01, in whole seconds; the position
        // starts at 00:00.
        assertEquals("00:00 00:01", activity.currentTime.getText() + " " + activity.songDuration.getText());
    }

    @Test
    public void playStartsTheServiceAtTheSongsPosition() {
        start(true, song);
        activity.playButton.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyPlayerService.class.getName(), service.getComponent().getClassName());
        // Position 3 matches the saved song's index in the list.
        assertEquals(3, service.getIntExtra("position song", -1));
    }

    @Test
    public void buttonsShowPauseWhileTheStartedOrNextSongPlaysAndPlayOncePaused() {
        start(true, song);
        playFromTheList();
        assertButtons(R.drawable.pause);
        // "action next" moves playback to the following song, and both buttons still show pause.
        // "action play" while playing pauses, and both buttons switch to play.
        ActionDispatcher.dispatch(app, "action next", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(MyPlayerService.player.isPlaying());
        assertButtons(R.drawable.pause);
        ActionDispatcher.dispatch(app, "action play", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertButtons(R.drawable.play);
    }

    @Test
    public void notificationTapOpensTheFullPlayerOnThePlayingSong() {
        start(true, null);
        playFromTheList();
        // Inflates the big notification's views and clicks its main area; the activity intent this
        // starts is used to rebuild MainActivity as a notification tap would.
        service.get().bigNotificationView.apply(app, null).findViewById(R.id.bn_llmain).performClick();
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // fullPlayerLayout is static, so it is read from the class.
        assertEquals(View.VISIBLE, MainActivity.fullPlayerLayout.getVisibility());
        assertEquals(MyPlayerService.songList.get(0).getSongTitle(), activity.fullSongTitle.getText().toString());
        assertButtons(R.drawable.pause);
    }

    @Test
    public void previousAndNextStartTheServiceOnTheNeighbouringSong() {
        RingtoneUtils2.currentSong = null;
        start(true, song);
        activity.prevButton.performClick();
        // Previous from position 3 queues a service start, and running it sets currentIndex to 2.
        // Next then brings it back to 3, delivered with a new start id of 2.
        service = Robolectric.buildService(MyPlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(2, MyPlayerService.currentIndex);
        activity.nextButton.performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(3, MyPlayerService.currentIndex);
    }

    @Test
    public void loopAndShuffleStoreAndClearTheirSettings() {
        start(true, song);
        activity.loopButton.performClick();
        activity.shuffleButton.performClick();
        // Each setting is stored while its mode is on and reads null after the second tap.
        assertNotNull(DurationFormatter.getSetting(activity, "replay song"));
        assertNotNull(DurationFormatter.getSetting(activity, "save random song"));
        assertEquals(R.drawable.loop3, icon(activity.loopButton));
        assertEquals(R.drawable.shuffle3, icon(activity.shuffleButton));
        activity.loopButton.performClick();
        activity.shuffleButton.performClick();
        assertNull(DurationFormatter.getSetting(activity, "replay song"));
        assertNull(DurationFormatter.getSetting(activity, "save random song"));
        assertEquals(R.drawable.loop, icon(activity.loopButton));
        assertEquals(R.drawable.shuffle, icon(activity.shuffleButton));
    }

    @Test
    public void favouriteTogglesTheRowAndTheIcon() {
        start(true, song);
        activity.favoriteButton.performClick();
        // Favourites are keyed by the song's mid.
        assertTrue(activity.playListDatabase.playListDao().isFavorite(song.getMid()));
        assertEquals(R.drawable.fav, icon(activity.favoriteButton));
        activity.favoriteButton.performClick();
        assertFalse(activity.playListDatabase.playListDao().isFavorite(song.getMid()));
        assertEquals(R.drawable.no_fav, icon(activity.favoriteButton));
    }

    @Test
    public void backClosesThePlayerThenAFragmentThenShowsTheExitDialog() {
        start(true, song);
        // Tapping the bottom bar opens the full player.
        MainActivity.llBottom.performClick();
        assertEquals(View.VISIBLE, MainActivity.fullPlayerLayout.getVisibility());
        ((PlaylistFragment) activity.pagerAdapter.fragments.get(3)).ll_favorite.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from the full player only hides it and shows mainLayout, and the fragment stays.
        // The next Back pops the fragment, and only when the stack is empty does Back create and
        // show exitDialog. Its quit row finishes the activity.
        activity.backButton.performClick();
        assertEquals(View.GONE, MainActivity.fullPlayerLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.mainLayout.getVisibility());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(activity.exitDialog);
        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        activity.exitDialog.findViewById(R.id.llquit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadedUpdateShowsTheInstallSnackbar() {
        start(true, null);
        // The fake replaces the activity's update manager and receives its listener, so simulated
        // install states reach the activity.
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity);
        activity.updateManager = fake;
        fake.registerListener(activity.updateListener);
        // Offers version code 2. UpdateInfoListener handles that info as a real check would, and
        // the accept and download steps bring the install state to downloaded.
        fake.setUpdateAvailable(2);
        new UpdateInfoListener(activity).onSuccess(fake.getAppUpdateInfo().getResult());
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        // The Snackbar's action button is found by Material's own view id.
        View install = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Install", ((TextView) install).getText().toString());
        install.performClick();
        assertTrue(fake.isInstallSplashScreenVisible());
    }
}
