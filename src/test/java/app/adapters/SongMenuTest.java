/*
 * Robolectric tests that open the popup menu on the first song row of the Tracks tab, pick one
 * item and check its effect. The effects cover the playlist database, dialogs, started intents,
 * files, MediaStore rows and the default ringtone. Each test builds a fresh MainActivity over
 * Device's songs plus a 16-byte Zebra.mp3. The native ad id is set, so the list starts with an ad
 * row.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.ads.AdsHelper;
import app.ui.TrackFragment;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.AudioTrimActivity;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import playlist.FavoriteDao;
import playlist.PlayListEntity;
import testutil.Device;

/** The Tracks tab's song menu (SongMenuListener): each item's action. */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    RecyclerView list;
    Song song;

    @Before
    public void setUp() throws Exception {
        // Zebra.mp3 joins the songs Device.install puts in place, so the Tracks list holds five
        // songs.
        Files.write(new File(Device.install(), "Zebra.mp3").toPath(), new byte[16]);
        // Static state outlives each activity, so it is reset before every build: database
        // instance, ad ids, current song and the service's player.
        PlayListDatabase.instance = null;
        AdsHelper.interstitialAdId = "";
        // A non-empty native id puts an ad row at index 0. That is why both the row and the item
        // below use index 1.
        AdsHelper.nativeTrackListId = "test-native-track-list";
        MainActivity.currentSong = null;
        MyPlayerService.player = null;
        // Permissions are granted before setup(), which takes the activity through to resumed at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Running the main looper's queued work lets the list fill before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.rv_track);
        // Item 1 is the first song, "Evening Tide", as the details test shows.
        song = (Song) ((SongListAdapter) list.getAdapter()).items.get(1);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * A new popup is built on each call, so its item visibility reflects the database at that
     * moment.
     */
    PopupMenu menu() {
        list.getChildAt(1).findViewById(R.id.rl_manu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Flag 0 runs the item's ordinary click handling; idling then runs anything it posted.
     */
    void click(int item) {
        menu().getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouriteAddAndRemoveChangeTheDatabaseAndTheItemsShown() {
        FavoriteDao dao = TrackFragment.playlistDatabase.playListDao();
        assertFalse(menu().getMenu().findItem(R.id.item_removefromfavorite).isVisible());
        click(R.id.item_addtofavorite);
        assertTrue(dao.isFavorite(song.getMid()));
        PopupMenu popup = menu();
        assertTrue(popup.getMenu().findItem(R.id.item_removefromfavorite).isVisible());
        assertFalse(popup.getMenu().findItem(R.id.item_addtofavorite).isVisible());
        click(R.id.item_removefromfavorite);
        assertFalse(dao.isFavorite(song.getMid()));
        assertTrue(menu().getMenu().findItem(R.id.item_addtofavorite).isVisible());
    }

    @Test
    public void addToPlaylistPutsTheSongInTheChosenOrANewPlaylist() {
        FavoriteDao dao = TrackFragment.playlistDatabase.playListDao();
        PlayListEntity road = new PlayListEntity();
        road.title = "Road";
        road.songs = new ArrayList<>();
        dao.insertPlayList(road);
        click(R.id.item_addtoplaylist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        click(R.id.item_addtoplaylist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The create dialog is posted, so the looper must run before it can be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) create.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Mix");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder lists = new StringBuilder();
        for (PlayListEntity p : dao.getAll()) {
            lists.append(p.title).append(p.songs.get(0).getSongTitle()).append(p.songs.size()).append(' ');
        }
        assertEquals("RoadEvening Tide1 MixEvening Tide1 ", lists.toString());
    }

    @Test
    public void detailsShowTheSongsTagsSizeAndPath() {
        click(R.id.item_details);
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.tvd_song_name, R.id.tvd_artist_name, R.id.tvd_album_name, R.id.tvd_duration, R.id.tvd_size, R.id.tvd_path};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(((TextView) d.findViewById(id)).getText()).append('|');
        }
        assertEquals("Evening Tide|Anna Berg|First Light|00:01|12 kB|" + song.getSongPath() + "|", shown.toString());
    }

    @Test
    public void shareStartsAChooserWithTheFilesContentUri() throws Exception {
        click(R.id.item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media.audio.musicplayer.provider", uri.getAuthority());
        // Equal lengths show the uri opens the song's own file.
        assertEquals(new File(song.getSongPath()).length(), activity.getContentResolver().openAssetFileDescriptor(uri, "r").getLength());
    }

    @Test
    public void deleteRemovesTheFileAndTheRowOnlyAfterConfirming() {
        File file = new File(song.getSongPath());
        click(R.id.item_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(file.exists());
        click(R.id.item_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertFalse(confirm.isShowing());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Ad Morning Light", ((TextView) list.getChildAt(0).findViewById(R.id.ad_headline_listt2)).getText() + " "
                + ((TextView) list.getChildAt(1).findViewById(R.id.tv_songname)).getText());
        try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void setAsRingtoneAsksForWriteSettingsThenSetsTheSong() {
        AppOpsManager ops = activity.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.item_setasringtone);
        assertEquals(activity.getString(R.string.set_ringtone_permission_description),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        click(R.id.item_setasringtone);
        assertEquals(Uri.parse("content://media/external/audio/media/" + song.getMid()),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void cutOpensTheTrimScreenWithThePath() {
        click(R.id.item_cut_song);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(AudioTrimActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(song.getSongPath(), intent.getStringExtra("FILE_PATH"));
    }
}
