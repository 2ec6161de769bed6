/*
 * Holds a fixed number of BlockRow rows and turns them into a scaled byte matrix. Callers set
 * index before calling currentBlock, which fails while index is still -1. expand repeats each cell
 * xScale times across and each row yScale times down, writing rows bottom-up.
 */
package codec;

public final class BlockBuffer {
    public final BlockRow[] blocks;
    public final int blockCount;
    public final int blockSize;
    public int index;

    public BlockBuffer(int count, int width) {
        this.blocks = new BlockRow[count];
        for (int row = 0; row < this.blocks.length; row++) {
            // Rows get (width + 4) * 17 + 1 cells while blockSize is width * 17; for width 2 that
            // is 103 cells against 34.
            this.blocks[row] = new BlockRow((width + 4) * 17 + 1);
        }
        this.blockSize = width * 17;
        this.blockCount = count;
        this.index = -1;
    }

    public BlockRow currentBlock() {
        return this.blocks[this.index];
    }

    public byte[][] expand(int xScale, int yScale) {
        byte[][] result = new byte[this.blockCount * yScale][this.blockSize * xScale];
        int rows = this.blockCount * yScale;
        int y = 0;
        while (y < rows) {
            BlockRow block = this.blocks[y / yScale];
            byte[] scaled = new byte[(block.row.length * xScale)];
            int x = 0;
            while (x < scaled.length) {
                scaled[x] = block.row[x / xScale];
                x++;
            }
            // rows are stored bottom-up
            result[(rows - y) - 1] = scaled;
            y++;
        }
        return result;
    }
}
