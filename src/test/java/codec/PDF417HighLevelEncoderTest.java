/*
 * Checks PDF417 text, digit and byte compaction against fixed codeword sequences, then checks that
 * BlockBuffer.expand scales a one-module row and stores rows in reverse order.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** PDF417 compaction (ISO/IEC 15438) and the row matrix. */
public class PDF417HighLevelEncoderTest {
    private static int[] codewords(StringBuilder sb) {
        // Each char of the builder is one codeword value.
        return sb.chars().toArray();
    }

    @Test
    public void compactsTextDigitsAndBytes() {
        StringBuilder text = new StringBuilder();
        // The second call starts at sub-mode 0 and appends to the same builder, so the expected
        // array covers both runs.
        assertEquals(2, PDF417HighLevelEncoder.encodeText("PDF417", 0, 6, text, 0));   // ends in the mixed sub-mode
        PDF417HighLevelEncoder.encodeText("x;", 0, 2, text, 0);   // lower latch, punctuation shift
        assertArrayEquals(new int[]{453, 178, 121, 239, 833, 870}, codewords(text));

        StringBuilder digits = new StringBuilder();
        PDF417HighLevelEncoder.encodeDigits("000213298174000", 0, 15, digits);
        assertArrayEquals(new int[]{1, 624, 434, 632, 282, 200}, codewords(digits));

        StringBuilder bytes = new StringBuilder();
        PDF417HighLevelEncoder.encodeBytes(new byte[]{1, 2, 3, 4, 5, 6, 7}, 0, 7, 0, bytes);
        assertArrayEquals(new int[]{901, 1, 620, 89, 74, 846, 7}, codewords(bytes));
    }

    @Test
    public void expandScalesRowsAndStoresThemBottomUp() {
        BlockBuffer buffer = new BlockBuffer(2, 1);
        buffer.index = 0;
        buffer.currentBlock().row[0] = 1;
        // Expected width 2 × (5 × 17 + 1) = 172, and the single set module becomes the two bytes
        // 1, 1 in m[1], the last row, while m[0] stays 0.
        byte[][] m = buffer.expand(2, 1);
        assertEquals(2 * (5 * 17 + 1), m[1].length);
        assertArrayEquals(new byte[]{1, 1, 0}, java.util.Arrays.copyOf(m[1], 3));
        assertEquals(0, m[0][0]);
    }
}
