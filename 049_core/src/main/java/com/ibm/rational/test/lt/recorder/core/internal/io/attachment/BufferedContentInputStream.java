/*
 * Reads one stored content as a byte stream by walking its list of block positions, where each
 * block is a 4-byte length followed by that many bytes. Data comes through ReadAttachmentFile into
 * an 8192-byte direct buffer that never spans two blocks. Because of that, the next unread byte
 * can always be reported as a block index plus an offset into that block's data. The constructor
 * fills the buffer once, reads drain it and refill on demand, and empty blocks are skipped.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class BufferedContentInputStream extends InputStream
    implements IContentInputStream
{
    protected final ReadAttachmentFile readAttachmentFile;
    protected final long[] coord;
    protected int currentBlock;
    protected long filePosition;

    /**
     * Bytes of the current block's data not yet copied into the buffer. fillBuffer caps each read
     * by this value, so the buffer never mixes bytes from two blocks.
     */
    protected int currentBlockRemaining;

    private boolean endOfContentIsReached;

    private ByteBuffer buffer;

    public BufferedContentInputStream(ReadAttachmentFile readAttachmentFile, long[] contentCoord) throws IOException {
        buffer = ByteBuffer.allocateDirect(ContentOutputStream.BUFFERSIZE);
        this.readAttachmentFile = readAttachmentFile;
        coord = contentCoord;
        currentBlock = 0;
        startBlock();
        if (fillBuffer() == -1)
            endOfContentIsReached = true;
    }

    public BufferedContentInputStream(ReadAttachmentFile readAttachmentFile, long[] contentCoord, int startBlock, int blockOffset)
        throws IOException
    {
        buffer = ByteBuffer.allocateDirect(ContentOutputStream.BUFFERSIZE);
        this.readAttachmentFile = readAttachmentFile;
        coord = contentCoord;
        currentBlock = startBlock;
        startBlock();

        // Skip the first blockOffset bytes
        filePosition += blockOffset;
        // The offset also comes off the block's remainder, so fillBuffer starts reading there. For
        // a 100-byte block with offset 100 the remainder is 0, and fillBuffer moves straight to
        // the next block.
        currentBlockRemaining -= blockOffset;

        if (fillBuffer() == -1)
            endOfContentIsReached = true;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int offset = 0;
        if (endOfContentIsReached)
            return -1;

        // Copies bytes until len are delivered. If the content runs out part way, it returns the
        // partial count, and the next call returns -1.
        for (;;) {
            if (offset >= len)
                return offset;

            int nbBytesToRead = Math.min(buffer.remaining(), len - offset);
            buffer.get(b, offset + off, nbBytesToRead);
            offset += nbBytesToRead;
            if (buffer.remaining() == 0) {
                if (fillBuffer() == -1) {
                    endOfContentIsReached = true;
                    break;
                }
            }
        }
        return offset;
    }

    /**
     * Reads the length at the block header and moves filePosition past the 4-byte header onto the
     * first data byte.
     */
    protected void startBlock() throws IOException {
        filePosition = coord[currentBlock];
        currentBlockRemaining = readAttachmentFile.gotoBlock(filePosition);
        filePosition += 4;
    }

    protected boolean nextBlock() throws IOException {
        currentBlock++;
        if (currentBlock == coord.length)
            return false;
        startBlock();
        // Zero-length blocks, such as the one written when an output stream closes with an empty
        // buffer, are passed over recursively.
        if (currentBlockRemaining == 0) {
            return nextBlock();
        }
        return true;
    }

    /**
     * Returns the number of bytes loaded, or -1 after the last block or at end of file. The flip
     * makes reads start at the first loaded byte.
     */
    protected int fillBuffer() throws IOException {
        if (currentBlockRemaining == 0) {
            if (!nextBlock())
                return -1;
        }

        buffer.clear();
        buffer.limit(Math.min(currentBlockRemaining, buffer.capacity()));
        int read = readAttachmentFile.readBytes(buffer, filePosition);
        if (read == -1)
            return -1;
        filePosition += read;
        currentBlockRemaining -= read;
        buffer.flip();

        return read;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read() throws IOException {
        if (endOfContentIsReached)
            return -1;
        try {
            return buffer.get() & 0xFF;
        } catch (BufferUnderflowException e) {
            if (fillBuffer() == -1) {
                endOfContentIsReached = true;
                return -1;
            }
            return buffer.get() & 0xFF;
        }
    }

    public ReadAttachmentFile getReadAttachmentFile() {
        return readAttachmentFile;
    }

    public int getCurrentBlockIndex() {
        return currentBlock;
    }

    /**
     * The data bytes read from this block, minus those still in the buffer, give the offset of the
     * next byte. Example: a block at 100, filePosition 8296 and 1000 buffered bytes give
     * 8296-100-4-1000 = 7192.
     */
    public int getCurrentBlockOffset() {
        return (int) ((filePosition - coord[currentBlock]) - 4 - buffer.remaining());
    }

    public boolean isEndOfContentReached() {
        return endOfContentIsReached;
    }
}
