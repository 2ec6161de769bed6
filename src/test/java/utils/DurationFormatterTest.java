/*
 * Checks that 125000 ms formats as zero-padded minutes and seconds, 02:05.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** "mm:ss" formatting. */
public class DurationFormatterTest {
    @Test
    public void formatDurationGivesMinutesAndSeconds() {
        assertEquals("02:05", DurationFormatter.formatDuration(125000f));
    }
}
