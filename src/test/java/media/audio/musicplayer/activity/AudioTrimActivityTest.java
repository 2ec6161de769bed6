/*
 * Runs the trim screen end to end on a 1500 ms WAV placed by Device.install. The test sets the
 * start and end bars, taps Save, then checks the cut file's size in RingtoneUtils2.ringtoneDir and
 * its duration in the media store. The static player and the trimmer banner id are cleared first,
 * so nothing left by earlier tests affects the run.
 */
package media.audio.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.ads.AdsHelper;
import app.ringtone.RingtoneUtils2;
import media.audio.musicplayer.R;
import media.audio.musicplayer.newservice.MyPlayerService;
import testutil.Device;

/** The cut screen: Save writes the chosen span as a WAV clip in the ringtone folder, listed by the media store. */
@RunWith(RobolectricTestRunner.class)
public class AudioTrimActivityTest {
    @Test
    public void saveWritesTheChosenSpanIntoTheRingtoneFolder() throws Exception {
        MyPlayerService.player = null;
        AdsHelper.bannerTrimmerId = "";
        String path = new File(Device.install(), "evening_tide.wav").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioTrimActivity.class).putExtra("FILE_PATH", path);
        ActivityController<AudioTrimActivity> controller = Robolectric.buildActivity(AudioTrimActivity.class, intent).setup();
        AudioTrimActivity screen = controller.get();
        // The end bar's maximum equals the source clip's length, so bar progress is in
        // milliseconds.
        assertEquals(1500, screen.endBar.getMax());
        // Start at 250 and end at 1250 select 1000 ms. At 8000 one-byte samples per second, that
        // is the 8000 data bytes checked below.
        screen.startBar.setProgress(250);
        screen.endBar.setProgress(1250);
        screen.findViewById(R.id.btn_trim_save).performClick();
        assertTrue(screen.isFinishing());

        File clip = new File(RingtoneUtils2.ringtoneDir, "evening_tide_cut.wav");
        // 8000 Hz mono 8-bit: 1000 ms is 8000 bytes of data after the 44-byte header.
        assertEquals(44 + 8000, clip.length());
        // Looks up the clip's media store row by its absolute path; the stored duration must be
        // the 1000 ms span.
        try (Cursor c = screen.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.DATA + "=?", new String[]{clip.getAbsolutePath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1000, c.getInt(0));
        }
        controller.destroy();
    }
}
