/*
 * Drives the player service under Robolectric through a list-click start, control actions sent
 * with ActionDispatcher, media-session callbacks and track completion, then checks which song
 * plays. Each test builds the service with startAt, feeds it actions, and reads the result through
 * playing(), which matches the shadow player's data source back to an index in the static song
 * list. Static state (the song list, the current song, the settings) outlives a single test, so
 * setUp resets it and registers this object on the default EventBus, whose message and song events
 * collect in events. tearDown unregisters and destroys whichever service the test started last.
 */
package media.audio.musicplayer.newservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ringtone.RingtoneUtils2;
import app.util.ActionDispatcher;
import events.MessageEvent;
import media.audio.musicplayer.models.Song;
import utils.DurationFormatter;

/** The player service: list-click start, control broadcasts, headset buttons and auto-advance. */
@RunWith(RobolectricTestRunner.class)
public class MyPlayerServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Message texts and song titles in the order the subscribers got them, e.g. "start service"
     * then "s1"; a new list for each test, since JUnit builds a fresh instance per test method.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by startAt; every test calls it, so tearDown always has a service to destroy.
     */
    private ServiceController<MyPlayerService> controller;
    private MyPlayerService svc;

    @Before
    public void setUp() {
        MyPlayerService.songList.clear();
        for (int i = 0; i < 3; i++) {
            String path = "/music/s" + i + ".wav";
            // Each path gets a 2000 ms duration and a 50 ms preparation delay in the shadow
            // player, so a prepare finishes within the 100 ms that send and playing advance the
            // looper.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 50));
            MyPlayerService.songList.add(new Song("al", "ar", path, "s" + i, "1", i, 2000));
        }
        // These statics outlast a test, so they are reset; the repeat and shuffle settings start
        // null, which the tests treat as off and any object as on.
        RingtoneUtils2.currentSong = null;
        DurationFormatter.isClosed = true;
        DurationFormatter.saveSetting(app, "replay song", null);
        DurationFormatter.saveSetting(app, "save random song", null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Subscribe
    public void onMessage(MessageEvent e) {
        events.add(e.message);
    }

    @Subscribe
    public void onSong(Song s) {
        events.add(s.getSongTitle());
    }

    /**
     * Starts the service as a list click at the given index (flags 0, start id 1); calling it
     * again replaces controller and svc.
     */
    private void startAt(int position) {
        Intent intent = new Intent(app, MyPlayerService.class).putExtra("position song", position).putExtra("action next", "listclick");
        controller = Robolectric.buildService(MyPlayerService.class, intent).create().startCommand(0, 1);
        svc = controller.get();
    }

    /**
     * Advances the main looper 100 ms after the action so queued work and the 50 ms preparation
     * complete before the caller checks anything.
     */
    private void send(String action, String value) {
        ActionDispatcher.dispatch(app, action, value);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the index of the song now playing and fails if nothing plays; the loop has no bound,
     * so a path matching no song ends in an IndexOutOfBoundsException.
     */
    private int playing() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(MyPlayerService.player.isPlaying());
        DataSource source = shadowOf(MyPlayerService.player.mediaPlayer).getDataSource();
        for (int i = 0; ; i++) {
            if (source.equals(DataSource.toDataSource(MyPlayerService.songList.get(i).getSongPath()))) return i;
        }
    }

    @Test
    public void listClickThenActionPlayPlaysTheChosenSong() {
        startAt(1);
        // No idling here: playing() advances the looper before it checks, so the start and this
        // play are handled in that one step.
        ActionDispatcher.dispatch(app, "action play", "");
        assertEquals(1, playing());
        assertTrue(events.containsAll(List.of("start service", "s1")));
    }

    @Test
    public void actionNextHonoursRepeatAndShuffleElseWraps() {
        startAt(2);
        playing();
        // From the last of three songs next wraps: (2 + 1) % 3 = 0.
        send("action next", "");
        assertEquals(0, playing());
        // Any non-null value turns repeat on, so next must stay on song 0.
        DurationFormatter.saveSetting(app, "replay song", new Object());
        send("action next", "");
        assertEquals(0, playing());
        DurationFormatter.saveSetting(app, "replay song", null);
        DurationFormatter.saveSetting(app, "save random song", new Object());
        boolean shuffled = false;
        // prev starts at 0, the song the repeat step left; every pass must change song, and at
        // least one of the 20 must not be the plain successor, e.g. 0 then 2.
        for (int i = 0, prev = 0, next; i < 20; i++, prev = next) {
            send("action next", "");
            next = playing();
            assertNotEquals(prev, next);
            shuffled |= next != (prev + 1) % 3;
        }
        assertTrue(shuffled);
    }

    @Test
    public void actionPreviousWrapsToTheLast() {
        startAt(0);
        // From song 0 previous must wrap to the last index, 2.
        send("action previous", "");
        assertEquals(2, playing());
    }

    @Test
    public void actionPlayTogglesAndSeekSeeks() {
        startAt(0);
        playing();
        MediaSessionCompat session = svc.mediaSession;
        // The first play must pause the playing song, and the session's onPause must then leave it
        // paused.
        send("action play", "");
        assertFalse(MyPlayerService.player.isPlaying());
        svc.sessionCallback.onPause();
        assertFalse(MyPlayerService.player.isPlaying());
        // Seeking while paused must move to 1200 ms of the 2000 ms track.
        send("seek to seerBar", "1200");
        assertEquals(1200, MyPlayerService.player.getCurrentPosition());
        // The second play must resume song 0, and the session must be the same object taken before
        // the toggles.
        send("action play", "");
        assertEquals(0, playing());
        assertTrue(events.containsAll(List.of("pause song", "play song")));
        assertSame(session, svc.mediaSession);
    }

    @Test
    public void aStalePositionStartsTheFirstSongAndAnEmptyListNothing() {
        // Position 5 lies past the three songs, so the service must fall back to index 0.
        startAt(5);
        assertEquals(0, playing());
        // Destroyed before the restart so only the second service is left; tearDown destroys that
        // one.
        controller.destroy();
        MyPlayerService.songList.clear();
        startAt(0);
        assertFalse(MyPlayerService.player.isPlaying());
    }

    @Test
    public void actionCloseStopsTheService() {
        startAt(0);
        send("action close", "");
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertTrue(events.contains("close notification"));
    }

    @Test
    public void headsetNextReachesTheSession() {
        startAt(0);
        // Reads the platform session's mCallback and then that object's mCallback to reach the
        // framework MediaSession.Callback that a headset button press goes through;
        // KEYCODE_MEDIA_NEXT from song 0 must reach song 1.
        Object compatCallback = ReflectionHelpers.getField(svc.mediaSession.getMediaSession(), "mCallback");
        MediaSession.Callback callback = ReflectionHelpers.getField(compatCallback, "mCallback");
        callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertEquals(1, playing());
    }

    @Test
    public void endOfTrackAdvances() throws InterruptedException {
        startAt(0);
        playing();
        // Together with the 100 ms that playing() idled, this brings the looper clock to about
        // 1700 ms into the 2000 ms track.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Polls at most 30 times, each after 100 ms of real time, running the due looper tasks,
        // and stops as soon as currentIndex leaves 0.
        for (int i = 0; i < 30 && MyPlayerService.currentIndex == 0; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, playing());
    }
}
