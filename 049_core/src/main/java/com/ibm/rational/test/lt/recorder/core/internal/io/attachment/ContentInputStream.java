/*
 * Unbuffered reader of one stored content: every read goes straight to ReadAttachmentFile at the
 * tracked file position and stops at the end of the current block. startBlock works out where the
 * block's data ends. checkEndOfBlock moves to the next block when that end is reached, and sets
 * the end-of-content flag after the last block.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import java.io.IOException;
import java.io.InputStream;

public class ContentInputStream extends InputStream
    implements IContentInputStream
{
    protected final ReadAttachmentFile readAttachmentFile;
    protected final long[] coord;
    protected long filePosition;
    protected int currentBlock;
    private int currentBlockLen;
    /**
     * Absolute position just past the current block's data; reads and skips never cross it.
     */
    private long currentBlockEndPos;
    private boolean endOfContentIdReached = false;

    public ContentInputStream(ReadAttachmentFile readAttachmentFile, long[] contentCoord) throws IOException {
        this.readAttachmentFile = readAttachmentFile;
        coord = contentCoord;
        currentBlock = 0;
        startBlock();
    }

    public ContentInputStream(ReadAttachmentFile readAttachmentFile, long[] contentCoord, int blockIndex, int blockOffset)
        throws IOException
    {
        this.readAttachmentFile = readAttachmentFile;
        coord = contentCoord;
        currentBlock = blockIndex;
        // startBlock computes the block end before the skip below, so only filePosition needs to
        // move.
        startBlock();
        // Skip the first blockOffset bytes
        filePosition += blockOffset;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int offset = 0;
        if (endOfContentIdReached)
            return -1;
        for (;;) {
            if (offset >= len)
                return offset;

            // Each read stops at the block end. A zero-length block gives a zero-byte read, and
            // checkEndOfBlock then moves on.
            int nbBytesToRead = Math.min((int)(currentBlockEndPos - filePosition), len - offset);
            int justRead = readAttachmentFile.readBytes(b, offset + off, nbBytesToRead, filePosition);
            if (justRead == -1)
                return -1;
            filePosition += justRead;
            offset += justRead;

            // A true result means the last block is finished, so the partial count is returned and
            // later calls return -1.
            if (checkEndOfBlock()) {
                break;
            }
        }
        return offset;
    }

    protected void startBlock() throws IOException {
        filePosition = coord[currentBlock];
        currentBlockLen = readAttachmentFile.gotoBlock(filePosition);
        filePosition += 4;
        currentBlockEndPos = filePosition + currentBlockLen;
    }

    /**
     * Returns true only when the last block has just been finished. Otherwise it may open the next
     * block, and it returns false.
     */
    private boolean checkEndOfBlock() throws IOException {
        if (filePosition == currentBlockEndPos) {
            // Go to next block
            currentBlock++;
            if (currentBlock == coord.length) {
                endOfContentIdReached = true;
                return true;
            }
            startBlock();
        }
        return false;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read() throws IOException {
        if (endOfContentIdReached)
            return -1;
        // Loops so that a run of empty blocks is passed before a byte is read.
        while (filePosition == currentBlockEndPos) {
            if (checkEndOfBlock())
                return -1;
        }
        int justRead = readAttachmentFile.readByte(filePosition);
        if (justRead == -1)
            return -1;
        filePosition++;
        // Moving on right away keeps the reported index and offset on the next byte to read,
        // offset 0 of the next block rather than the end of this one.
        checkEndOfBlock();
        return justRead;
    }

    @Override
    public long skip(long n) throws IOException {
        long offset = 0L;
        if (endOfContentIdReached)
            return 0;
        for (;;) {
            if (offset >= n)
                return offset;

            // Moves the position block by block without reading any data. It stops early at the
            // end of the content and returns the number of bytes passed.
            long nbBytesToSkip = Math.min((int)(currentBlockEndPos - filePosition), n - offset);
            filePosition += nbBytesToSkip;
            offset += nbBytesToSkip;

            if (checkEndOfBlock()) {
                break;
            }
        }
        return offset;
    }

    public ReadAttachmentFile getReadAttachmentFile() {
        return readAttachmentFile;
    }

    public int getCurrentBlockIndex() {
        return currentBlock;
    }

    /**
     * Offset of the next byte within the current block's data, counted from after the 4-byte
     * header.
     */
    public int getCurrentBlockOffset() {
        return (int) ((filePosition - coord[currentBlock]) - 4);
    }

    public boolean isEndOfContentReached() {
        return endOfContentIdReached;
    }
}
