/*
 * Drives the playlist tab of MainActivity under Robolectric and checks two things: what the
 * screens show and what the playlist database holds. Each test acts through real views, such as
 * clicks, long clicks, dialog buttons and popup-menu listeners. It then waits for results that
 * come back from the database's threads and from AsyncTasks before it asserts. Screens opened from
 * the tab land in the pm_frame container, which pmFrame reads. The helpers seed and create put
 * playlists in place, while await, idle and backgroundPassesDone control how far background and
 * main-thread work has run.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.AdsHelper;
import app.ringtone.RingtoneUtils2;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.GetData;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import playlist.FavoriteDao;
import playlist.PlayListEntity;
import testutil.Device;

/** The Playlist tab: create, add songs, open, play, remove, delete; the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    /**
     * Built and torn down once per test; setup() has already run create, start and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The fragment on page 3 of the pager, taken from the pager adapter's own list.
     */
    private PlaylistFragment tab;

    @Before
    public void start() throws Exception {
        // Static singletons outlive a test, so the database, current song and player are cleared
        // before each one so that nothing carries over from the previous test.
        PlayListDatabase.instance = null;
        MainActivity.currentSong = RingtoneUtils2.currentSong = null;
        MyPlayerService.player = null;
        AdsHelper.interstitialAdId = "";
        Device.install();
        // Permissions are granted before the activity is built, because setup() runs its whole
        // start-up at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.viewPager.setCurrentItem(3);
        // Running the main looper after switching pages lets the page-3 fragment get created
        // before it is looked up.
        idle();
        tab = (PlaylistFragment) activity.pagerAdapter.fragments.get(3);
    }

    @After
    public void stop() {
        // The activity is taken down before the database is closed, so screens stop reading from
        // it first.
        controller.pause().stop().destroy();
        PlayListDatabase.instance.close();
    }

    @Test
    public void createdPlaylistOpensAddSongsAndShowsInTabAndPullReloads() throws Exception {
        create("Road trip");
        // Creating a playlist goes straight to the add-songs screen rather than back to the tab.
        assertTrue(pmFrame() instanceof AddSongFragment);
        activity.onBackPressed();
        await(() -> rows(tab.playlist_recycler) == 1);
        assertEquals(Arrays.asList("Road trip"), texts(tab.playlist_recycler, R.id.tv_playlist_name));
        assertEquals(Arrays.asList("0 songs"), texts(tab.playlist_recycler, R.id.tv_total_songs));
        SwipeRefreshLayout pull = tab.swipeRefreshLayout;
        pull.setRefreshing(true);
        // SwipeRefreshLayout has no getter for its refresh listener, so the private field is read
        // by reflection and the listener is called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The spinner must already be off when onRefresh returns, and the reload must not
        // duplicate the row.
        assertFalse(pull.isRefreshing());
        await(() -> rows(tab.playlist_recycler) == 1);
    }

    @Test
    public void tappedSongsAreAddedInOrderAndCounted() throws Exception {
        create("Mix");
        RecyclerView list = ((AddSongFragment) pmFrame()).recyclerView;
        // Row 2 is tapped before row 0, so `second` is stored first; the database check below
        // expects tap order, not list order.
        String second = text(list.getChildAt(2), R.id.tv_adsongname), first = text(list.getChildAt(0), R.id.tv_adsongname);
        list.getChildAt(2).findViewById(R.id.rl_ad_add).performClick();
        idle();
        list.getChildAt(0).findViewById(R.id.rl_ad_add).performClick();
        idle();
        // Child count is checked right after the adds.
        assertEquals(2, rows(list));
        assertEquals(Arrays.asList(second, first), titles(PlayListDatabase.instance.playListDao().getAll().get(0).songs));
        activity.onBackPressed();
        await(() -> texts(tab.playlist_recycler, R.id.tv_total_songs).equals(Arrays.asList("2 songs")));
        // Creating "Mix" a second time and tapping a song puts that song into the first playlist:
        // getAll().get(0) ends up holding all three titles.
        create("Mix");
        list = ((AddSongFragment) pmFrame()).recyclerView;
        String third = text(list.getChildAt(1), R.id.tv_adsongname);
        list.getChildAt(1).findViewById(R.id.rl_ad_add).performClick();
        idle();
        assertEquals(Arrays.asList(second, first, third), titles(PlayListDatabase.instance.playListDao().getAll().get(0).songs));
    }

    @Test
    public void openedPlaylistListsSongsAndTapPlaysFromThatSong() throws Exception {
        // Indexes 3, 1, 0 make the stored order differ from the device's order, so the list must
        // follow the playlist rather than the library.
        List<Song> songs = seed("Mix", 3, 1, 0);
        RecyclerView list = open(0).songList;
        assertEquals(titles(songs), texts(list, R.id.tv_pl_song));
        list.getChildAt(1).performClick();
        // Tapping row 1 starts the player service with position 1, and the service's list is the
        // playlist in its stored order.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyPlayerService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position song", -1));
        assertEquals(songs.get(1).getMid(), RingtoneUtils2.currentSong.getMid());
        assertEquals(titles(songs), titles(MyPlayerService.songList));
    }

    @Test
    public void aSongWithoutANumericAlbumIdStillListsInItsPlaylist() throws Exception {
        seed("Mix", 2);
        PlayListEntity p = PlayListDatabase.instance.playListDao().getAll().get(0);
        // The album id is changed directly in the database before the playlist is opened, so the
        // list must still build its rows from this value.
        p.songs.get(0).setMalbumid("");
        PlayListDatabase.instance.playListDao().updatePlayList(p);
        assertEquals(titles(p.songs), texts(open(0).songList, R.id.tv_pl_song));
    }

    @Test
    public void removeFromPlaylistUpdatesListAndDatabase() throws Exception {
        List<Song> songs = seed("Mix", 3, 1, 0);
        PlaylistSongFragment f = open(0);
        f.songList.getChildAt(0).findViewById(R.id.rl_pl_manu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The remove entry is found under the item_addtoplaylist id, so its title is checked to be
        // sure this is the remove action.
        MenuItem remove = menu.getMenu().findItem(R.id.item_addtoplaylist);
        assertEquals("Remove from playlist", remove.getTitle().toString());
        // The popup is never really shown, so its click listener is invoked through the shadow.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(remove);
        idle();
        assertEquals(2, rows(f.songList));
        // The first song is dropped from the database, and the other two keep their relative
        // order.
        assertEquals(titles(songs.subList(1, 3)), titles(PlayListDatabase.instance.playListDao().getAll().get(0).songs));
    }

    @Test
    public void longPressDeletesPlaylistOnlyAfterConfirming() throws Exception {
        seed("A", 0);
        seed("B", 1);
        tab.playlist_recycler.getChildAt(0).performLongClick();
        idle();
        // A long press alone deletes nothing; the confirm dialog's delete button is needed.
        assertEquals(2, PlayListDatabase.instance.playListDao().getAll().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        idle();
        assertEquals("B", PlayListDatabase.instance.playListDao().getAll().get(0).title);
        assertEquals(1, PlayListDatabase.instance.playListDao().getAll().size());
        await(() -> texts(tab.playlist_recycler, R.id.tv_playlist_name).equals(Arrays.asList("B")));
    }

    @Test
    public void favouritesListDropsMissingFilesAndRemoveUpdatesIt() throws Exception {
        List<Song> songs = GetData.getSongList(activity);
        FavoriteDao dao = PlayListDatabase.instance.playListDao();
        dao.insertFavorite(songs.get(0));
        // A song whose file path is not on the device, with id 999, stands in the middle of two
        // real favourites.
        dao.insertFavorite(new Song("Gone", "Nobody", "/sdcard/Music/gone.wav", "Gone", "1", 999));
        dao.insertFavorite(songs.get(1));
        tab.ll_favorite.performClick();
        idle();
        FavoriteFragment f = (FavoriteFragment) pmFrame();
        await(() -> rows(FavoriteFragment.favoriteRecycler) == 2);
        // Opening the screen removes the missing song from the favourites table as well as from
        // the list.
        assertFalse(dao.isFavorite(999));
        assertEquals(titles(songs.subList(0, 2)), titles(f.songs));
        FavoriteFragment.favoriteRecycler.getChildAt(0).findViewById(R.id.rl_manu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_removefromfavorite));
        idle();
        assertFalse(dao.isFavorite(songs.get(0).getMid()));
        assertEquals(titles(songs.subList(1, 2)), texts(FavoriteFragment.favoriteRecycler, R.id.tv_songname));
    }

    @Test
    public void menuOfASongNoLongerFavouriteDropsItsRowAndShowsNoMenu() throws Exception {
        List<Song> songs = GetData.getSongList(activity);
        FavoriteDao dao = PlayListDatabase.instance.playListDao();
        dao.insertFavorite(songs.get(0));
        dao.insertFavorite(songs.get(1));
        tab.ll_favorite.performClick();
        idle();
        await(() -> rows(FavoriteFragment.favoriteRecycler) == 2);
        // The favourite is deleted behind the screen's back, so the row it shows is stale when its
        // menu is tapped.
        dao.deleteFavorite(songs.get(0).getMid());
        FavoriteFragment.favoriteRecycler.getChildAt(0).findViewById(R.id.rl_manu).performClick();
        idle();
        // No popup is built for a song that is no longer a favourite; the row is dropped instead.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertEquals(titles(songs.subList(1, 2)), texts(FavoriteFragment.favoriteRecycler, R.id.tv_songname));
    }

    @Test
    public void missingFilesArePrunedOffTheListsThatTheScreensRead() throws Exception {
        List<Song> all = GetData.getSongList(activity);
        Song gone = new Song("Gone", "Nobody", "/sdcard/Music/gone.wav", "Gone", "1", 999);
        PlayListEntity p = new PlayListEntity();
        p.title = "Mix";
        p.songs = new ArrayList<>(Arrays.asList(all.get(0), gone));
        PlayListDatabase.instance.playListDao().insertPlayList(p);
        await(() -> rows(tab.playlist_recycler) == 1);
        tab.playlist_recycler.getChildAt(0).performClick();
        // Pending transactions are run directly instead of idling the looper, so the fragment
        // attaches but results its background pass posts are not applied yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        PlaylistSongFragment opened = (PlaylistSongFragment) pmFrame();
        backgroundPassesDone();
        // With the background pass finished but its posted result not yet run, the adapter still
        // holds both songs; the missing one is removed only when the main looper runs.
        assertEquals(2, opened.adapter.songs.size());
        await(() -> rows(opened.songList) == 1);
        activity.onBackPressed();
        idle();
        FavoriteDao dao = PlayListDatabase.instance.playListDao();
        dao.insertFavorite(gone);
        dao.insertFavorite(all.get(1));
        tab.ll_favorite.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        FavoriteFragment f = (FavoriteFragment) pmFrame();
        backgroundPassesDone();
        // Same for favourites: both lists keep two entries until the main thread applies the
        // pruned result.
        assertEquals(2, f.songs.size());
        assertEquals(2, f.favoriteAdapter.songs.size());
        await(() -> rows(FavoriteFragment.favoriteRecycler) == 1);
        assertEquals(titles(all.subList(1, 2)), titles(f.songs));
    }

    /** Waits until the AsyncTasks queued so far have run their background part. */
    private static void backgroundPassesDone() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one after another, so this countdown runs only after every
        // AsyncTask queued before it; the test fails if that takes over 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** Names a new playlist through the tab's dialog. */
    private void create(String name) throws Exception {
        // The dialog is taken from ShadowDialog because the button shows it without returning it.
        tab.ll_new_playlist.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_newplname)).setText(name);
        d.findViewById(R.id.btn_create).performClick();
        // Waiting on an empty task on the write executor gives the insert queued by the button
        // time to finish before the looper runs what it posts back.
        PlayListDatabase.writeExecutor.submit(() -> { }).get();
        idle();
    }

    /** Stores a playlist of the device's songs at these indexes and waits for its row in the tab. */
    private List<Song> seed(String name, int... index) throws Exception {
        List<Song> all = GetData.getSongList(activity);
        PlayListEntity p = new PlayListEntity();
        p.title = name;
        p.songs = new ArrayList<>();
        // Songs are added in the order of the indexes given, so seed("Mix", 3, 1, 0) stores the
        // fourth, second and first device songs.
        for (int i : index) p.songs.add(all.get(i));
        // The count is taken before inserting, so the wait below looks for exactly one new row.
        int before = tab.playLists.size();
        PlayListDatabase.instance.playListDao().insertPlayList(p);
        await(() -> rows(tab.playlist_recycler) == before + 1);
        return p.songs;
    }

    private PlaylistSongFragment open(int row) throws Exception {
        tab.playlist_recycler.getChildAt(row).performClick();
        // Idling commits the fragment transaction started by the row click.
        idle();
        PlaylistSongFragment f = (PlaylistSongFragment) pmFrame();
        // Songs load asynchronously, so this waits until every adapter entry has a laid-out row.
        await(() -> rows(f.songList) == f.adapter.songs.size());
        return f;
    }

    /**
     * Counts only laid-out child views, which is why tests wait on it rather than reading the
     * adapter.
     */
    private static int rows(RecyclerView list) {
        return list.getChildCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) t.add(text(list.getChildAt(i), id));
        return t;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> t = new ArrayList<>();
        for (Song s : songs) t.add(s.getSongTitle());
        return t;
    }

    /**
     * The container that screens opened from the tab are placed in.
     */
    private Fragment pmFrame() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.pm_frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the database's and AsyncTask's threads post to the main looper until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds: each sleep lets other threads finish and
        // post, and each idle runs those posts on the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more so a condition that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
