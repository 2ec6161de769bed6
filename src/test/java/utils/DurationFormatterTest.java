package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App-wide settings and "mm:ss" formatting. */
@RunWith(RobolectricTestRunner.class)
public class DurationFormatterTest {
    @Test
    public void settingIsSharedAcrossContextsAndClearedByNull() {
        Activity other = Robolectric.buildActivity(Activity.class).get();
        DurationFormatter.saveSetting(RuntimeEnvironment.getApplication(), "replay song", new SettingMarker());
        assertNotNull(DurationFormatter.getSetting(other, "replay song"));
        DurationFormatter.saveSetting(other, "replay song", null);
        assertNull(DurationFormatter.getSetting(RuntimeEnvironment.getApplication(), "replay song"));
    }

    @Test
    public void formatDurationGivesMinutesAndSeconds() {
        assertEquals("02:05", DurationFormatter.formatDuration(125000f));
    }
}
