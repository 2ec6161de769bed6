/*
 * Tests the saved-ringtones screen against RingtoneUtils2.ringtoneDir, which is pointed at "My
 * Ringtones" in the public Downloads folder before each test. open() can copy two WAV clips from
 * stubs/music, builds the activity, and forces a 1000 by 2000 measure and layout so the
 * RecyclerView creates its rows. Tests click row views, read the MediaPlayer's data source through
 * its shadow, and walk the main looper's queue to count the progress callbacks the activity
 * posted. The database and player statics are cleared so each test starts without earlier state.
 */
package media.audio.musicplayer.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import app.ringtone.RingtoneUtils2;
import media.audio.musicplayer.R;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.newservice.MyPlayerService;
import testutil.Device;

@RunWith(RobolectricTestRunner.class)
public class SavedRingtonesActivityTest {
    private ActivityController<SavedRingtonesActivity> controller;

    @Before
    public void setUp() {
        RingtoneUtils2.ringtoneDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "My Ringtones");
        PlayListDatabase.instance = null;
        MyPlayerService.player = null;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    private SavedRingtonesActivity open(boolean withClips) throws Exception {
        if (withClips) {
            // Files.copy does not create parent folders, and without a REPLACE option it throws if
            // the target already exists.
            RingtoneUtils2.ringtoneDir.mkdirs();
            for (String n : new String[]{"morning_light.wav", "night_drive.wav"})
                Files.copy(new File("stubs/music/" + n).toPath(), new File(RingtoneUtils2.ringtoneDir, n).toPath());
        }
        Device.install();
        // A test may call open() twice, so the earlier activity is destroyed and only one is live.
        if (controller != null) controller.destroy();
        controller = Robolectric.buildActivity(SavedRingtonesActivity.class).setup();
        SavedRingtonesActivity a = controller.get();
        // Without an exact measure and layout the RecyclerView has no children to read or click.
        a.ringtoneList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        a.ringtoneList.layout(0, 0, 1000, 2000);
        return a;
    }

    private static DataSource source(SavedRingtonesActivity a) {
        return shadowOf(a.mediaPlayer).getDataSource();
    }

    @Test
    public void listsClipsOfRingtoneFolderOrShowsEmptyView() throws Exception {
        SavedRingtonesActivity a = open(false);
        // noRingtonesLayout is static and read from the class, so it reflects the latest instance.
        assertEquals(View.VISIBLE, SavedRingtonesActivity.noRingtonesLayout.getVisibility());
        assertEquals(View.GONE, a.savedLayout.getVisibility());
        a = open(true);
        assertEquals(View.GONE, SavedRingtonesActivity.noRingtonesLayout.getVisibility());
        assertEquals(View.VISIBLE, a.savedLayout.getVisibility());
        assertEquals(2, a.ringtoneList.getChildCount());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 2; i++)
            titles.add(((TextView) a.ringtoneList.getChildAt(i).findViewById(R.id.tv_songname)).getText().toString());
        // Collecting the titles into a set shows the two rows differ, whatever order the list
        // uses.
        assertEquals(2, titles.size());
    }

    @Test
    public void tapPlaysClipAndNextMovesToTheOther() throws Exception {
        SavedRingtonesActivity a = open(true);
        a.ringtoneList.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.savedPlayerLayout.getVisibility());
        DataSource first = source(a);
        assertEquals(DataSource.toDataSource(a.songs.get(0).getSongPath()), first);
        a.nextButton.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(a.songs.get(1).getSongPath()), source(a));
        assertNotEquals(first, source(a));
    }

    @Test
    public void oneProgressLoopRunsAndLeavingStopsItAndReleasesThePlayer() throws Exception {
        SavedRingtonesActivity a = open(true);
        a.ringtoneList.getChildAt(0).findViewById(R.id.ll_item).performClick();
        a.nextButton.performClick();
        a.prevButton.performClick();
        // After play, next and prev, the queue holds exactly one progress callback, so changing
        // clips does not stack loops. After destroy none remain, and the player is in END, the
        // state after release.
        assertEquals(1, progressLoops());
        controller.destroy();
        controller = null;
        assertEquals(0, progressLoops());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mediaPlayer).getState());
    }

    private static int progressLoops() {
        int n = 0;
        // Walks the MessageQueue's private linked list by reflection, from mMessages through each
        // next. It counts messages whose callback class is declared inside SavedRingtonesActivity.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
            if (m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == SavedRingtonesActivity.class) n++;
        return n;
    }

    @Test
    public void detailsOfAClipWithoutDurationTagShowItsListedDuration() throws Exception {
        SavedRingtonesActivity a = open(true);
        a.ringtoneList.getChildAt(0).findViewById(R.id.rl_manu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item_details));
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvd_duration)).getText().toString();
        // The cast applies to the duration before dividing, giving whole seconds: 1000 ms shows as
        // 00:00:01, and 750 ms as 00:00:00.
        assertEquals(String.format("00:00:%02d", (int) a.songs.get(0).getSongDuration() / 1000), shown);
    }

    @Test
    public void deleteFromMenuRemovesFileAndRow() throws Exception {
        SavedRingtonesActivity a = open(true);
        File file = new File(a.songs.get(0).getSongPath());
        a.ringtoneList.getChildAt(0).findViewById(R.id.rl_manu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // The delete item opens a confirmation dialog. Its btn_delete removes the file, and idling
        // runs the posted list update.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // A new layout makes the RecyclerView apply the adapter change, so only one row remains
        // and the first song is now the other clip.
        a.ringtoneList.layout(0, 0, 1000, 2000);
        assertEquals(1, a.ringtoneList.getChildCount());
        assertNotEquals(file.getPath(), a.songs.get(0).getSongPath());
    }
}
