/*
 * Gathers one attachment's bytes in an 8192-byte direct buffer. Each time the buffer fills, it is
 * appended to the attachment file as one block, and the block's position goes into toc. On close,
 * the remaining bytes are written as a final block, which may be empty. The finished list then
 * goes to the writer, which stores it as the content's table and unregisters the stream.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ContentOutputStream extends OutputStream {

    public static final int BUFFERSIZE = 8192;
    private final ReadWriteAttachmentFile writer;
    protected final int contentId;
    /**
     * Positions of the written blocks in order; this becomes the content's table of contents.
     */
    protected List<Long> toc = new ArrayList<Long>();
    private ByteBuffer cosData = ByteBuffer.allocateDirect(BUFFERSIZE);

    ContentOutputStream(ReadWriteAttachmentFile writer, int contentId) {
        this.writer = writer;
        this.contentId = contentId;
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        int offset = 0;

        while (offset < len ) {
            int roomAvailable = cosData.remaining();
            int bytesTransferred = Math.min(len - offset, roomAvailable);

            cosData.put(data, offset + off, bytesTransferred);
            offset += bytesTransferred;
            // Flushing only when the buffer is full keeps every block except the last at 8192
            // bytes. flip left the limit at capacity, so rewind makes the whole buffer writable
            // again.
            if (cosData.remaining() == 0) {
                flushBuffer();
                cosData.rewind();
            }
        }
    }

    private void flushBuffer() throws IOException {
        cosData.flip();
        long pos = writer.writeByteBlock(cosData);
        toc.add(pos);
    }

    @Override
    public void write(int b) throws IOException {
        cosData.put((byte)b);
        if (cosData.remaining() == 0) {
            flushBuffer();
            cosData.rewind();
        }
    }

    @Override
    public void close() throws IOException {
        flushBuffer();
        writer.closeContentOutputStream(this);
    }

    public int getContentId() {
        return contentId;
    }
}
