/*
 * Holds one byte array of fixed width, zero-filled on creation.
 */
package codec;

public final class BlockRow {
    public final byte[] row;

    public BlockRow(int width) {
        this.row = new byte[width];
    }
}
