/*
 * Robolectric tests of the main screen's three library tabs. They read rows from laid-out
 * RecyclerViews, tap them, and check the service intents, MediaStore, files and the static state
 * the app shares. Each test resets that state, builds MainActivity and runs with no native ad id
 * unless it sets one.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdsHelper;
import app.ringtone.RingtoneUtils2;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Artist;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import testutil.Device;
import utils.DurationFormatter;

/** The Tracks, Albums and Artists tabs of the main screen, on the device's four songs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File music;
    private ServiceController<MyPlayerService> service;

    @Before
    public void start() throws Exception {
        // The tests add or delete song files in the folder returned here.
        music = Device.install();
        PlayListDatabase.instance = null;
        MyPlayerService.player = null;
        MyPlayerService.songList.clear();
        RingtoneUtils2.currentSong = null;
        MainActivity.currentSong = null;
        // An empty native id keeps ad rows out of every list except where a test sets one.
        AdsHelper.nativeTrackListId = "";
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        // A service exists only in tests that build one from a started intent.
        if (service != null) service.destroy();
    }

    /**
     * Without an exact 1080x4000 measure and layout, RecyclerView creates no child views, so
     * getChildCount would stay 0.
     */
    private RecyclerView list(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** The text of each row's view textId, in list order. */
    private static List<String> rows(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            texts.add(t == null ? "ad" : t.getText().toString());
        }
        return texts;
    }

    /**
     * A missing text gives index -1, so getChildAt returns null and a later click fails.
     */
    private static View row(RecyclerView rv, int textId, String text) {
        return rv.getChildAt(rows(rv, textId).indexOf(text));
    }

    /**
     * Each call takes the next queued service intent, so consecutive calls see successive starts.
     */
    private Intent startedService() {
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals("listclick", i.getStringExtra("action next"));
        return i;
    }

    /**
     * Fragments 0, 1 and 2 are the Tracks, Albums and Artists tabs.
     */
    private View tab(int index) {
        return activity.pagerAdapter.fragments.get(index).getView();
    }

    @Test
    public void tracksTabListsTheSongsWithAnAdRowAndATapPlaysThatSong() throws Exception {
        Files.write(new File(music, "Zebra.mp3").toPath(), new byte[16]);
        AdsHelper.nativeTrackListId = "track-list";
        controller.pause().resume();
        RecyclerView rv = list(tab(0), R.id.rv_track);
        assertEquals("[ad, Evening Tide, Morning Light, Night Drive, Rain Song, Zebra]", rows(rv, R.id.tv_songname).toString());
        row(rv, R.id.tv_songname, "Night Drive").performClick();
        assertEquals(2, startedService().getIntExtra("position song", -1));
        assertEquals("Night Drive", RingtoneUtils2.currentSong.getSongTitle());
    }

    @Test
    public void aSongWithoutANumericAlbumIdStillShowsInTheTracks() {
        TrackFragment f = (TrackFragment) activity.pagerAdapter.fragments.get(0);
        ((Song) f.values.get(0)).setMalbumid("");
        f.songlistAdapter.notifyDataSetChanged();
        assertEquals("Evening Tide", rows(list(tab(0), R.id.rv_track), R.id.tv_songname).get(0));
    }

    @Test
    public void searchNarrowsTheTracksByTitleWhateverTheCase() {
        ((EditText) tab(0).findViewById(R.id.et_search)).setText("In");
        assertEquals("[Evening Tide, Morning Light, Rain Song]", rows(list(tab(0), R.id.rv_track), R.id.tv_songname).toString());
    }

    private RecyclerView openFirstLightAlbum() {
        RecyclerView albums = list(tab(1), R.id.rv_album);
        assertEquals("[City Roads, First Light]", rows(albums, R.id.tv_albumname).toString());
        row(albums, R.id.tv_albumname, "First Light").performClick();
        return list(activity.findViewById(R.id.am_frame), R.id.rv_albsongs);
    }

    @Test
    public void albumsTabOpensAnAlbumWhosePlayStartsAtItsFirstSongAndShuffleToggles() {
        RecyclerView songs = openFirstLightAlbum();
        assertEquals("[Evening Tide, Morning Light]", rows(songs, R.id.tv_songname).toString());
        activity.findViewById(R.id.lla_play).performClick();
        assertEquals(0, startedService().getIntExtra("position song", -1));
        assertEquals("Evening Tide", RingtoneUtils2.currentSong.getSongTitle());
        DurationFormatter.saveSetting(activity, "save random song", null);
        activity.findViewById(R.id.lla_shuffle).performClick();
        assertNotNull(DurationFormatter.getSetting(activity, "save random song"));
        activity.findViewById(R.id.lla_shuffle).performClick();
        assertNull(DurationFormatter.getSetting(activity, "save random song"));
    }

    @Test
    public void artistsTabOpensTheArtistsSongs() {
        RecyclerView artists = list(tab(2), R.id.ar_recycler);
        assertEquals("[Anna Berg, Carlos Reyes]", rows(artists, R.id.tv_artistname).toString());
        row(artists, R.id.tv_artistname, "Carlos Reyes").performClick();
        View screen = activity.findViewById(R.id.ar_frame);
        assertEquals("[Night Drive, Rain Song]", rows(list(screen, R.id.rv_artsongs), R.id.tv_songname).toString());
        assertEquals("Carlos Reyes", ((TextView) screen.findViewById(R.id.tvar_artistname)).getText().toString());
    }

    @Test
    public void anArtistAndAnAlbumWithNoSongsLeftTakeASongChangeAndPlayStartsNothing() {
        Song playing = new Song("al", "ar", "/music/x.wav", "X", "1", 1);
        RecyclerView artists = list(tab(2), R.id.ar_recycler);
        for (Object item : ((ArtistFragment) activity.pagerAdapter.fragments.get(2)).adapter.items)
            if (item instanceof Artist) ((Artist) item).getSongList().clear();
        row(artists, R.id.tv_artistname, "Carlos Reyes").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ArtistSongFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ar_frame)).onEventUpdateDetail(playing);
        RecyclerView albums = list(tab(1), R.id.rv_album);
        new File(music, "evening_tide.wav").delete();
        new File(music, "morning_light.wav").delete();
        row(albums, R.id.tv_albumname, "First Light").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlbumSongFragment) activity.getSupportFragmentManager().findFragmentById(R.id.am_frame)).onEventUpdateDetail(playing);
        assertSame(playing, MainActivity.currentSong);
        activity.findViewById(R.id.lla_play).performClick();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void deletingThePlayingArtistSongDropsItFromTheQueue() {
        RecyclerView artists = list(tab(2), R.id.ar_recycler);
        row(artists, R.id.tv_artistname, "Carlos Reyes").performClick();
        RecyclerView songs = list(activity.findViewById(R.id.ar_frame), R.id.rv_artsongs);
        row(songs, R.id.tv_songname, "Night Drive").performClick();
        service = Robolectric.buildService(MyPlayerService.class, startedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        songs = list(activity.findViewById(R.id.ar_frame), R.id.rv_artsongs);
        row(songs, R.id.tv_songname, "Night Drive").findViewById(R.id.rl_manu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, MyPlayerService.songList.size());
        assertEquals("Rain Song", MyPlayerService.songList.get(0).getSongTitle());
        assertEquals("[Rain Song]", rows(list(activity.findViewById(R.id.ar_frame), R.id.rv_artsongs), R.id.tv_songname).toString());
    }

    @Test
    public void deletingAnAlbumSongRemovesItFromTheListAndTheMediaStore() {
        RecyclerView songs = openFirstLightAlbum();
        row(songs, R.id.tv_songname, "Morning Light").findViewById(R.id.rl_manu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_delete).performClick();
        assertEquals("[Evening Tide]", rows(list(activity.findViewById(R.id.am_frame), R.id.rv_albsongs), R.id.tv_songname).toString());
        assertFalse(new File(music, "morning_light.wav").exists());
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.TITLE + " = 'Morning Light'", null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
