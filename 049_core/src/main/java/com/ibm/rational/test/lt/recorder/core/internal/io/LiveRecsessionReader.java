/*
 * Reads a session file that a RecsessionWriter may still be writing. Before each read it asks the
 * writer to wait until a packet starting at the current channel position exists, and a false
 * answer ends the stream with null. The unbuffered stream keeps the channel position equal to the
 * next packet's offset. On close, the writer is notified through readerClosed even if closing the
 * channel or stream fails.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.channels.FileChannel;

public class LiveRecsessionReader extends AbstractRecsessionReader {
    protected final RecsessionWriter writer;
    /**
     * Set by the hook during the super constructor, so it has no initializer.
     */
    private FileChannel packetFileChannel;
    
    public LiveRecsessionReader(RecsessionWriter writer, File packetFile, IAttachmentStreamResolver attachmentStreamResolver, IEncryptionKey encryptionKey) throws IOException {
        super(packetFile, attachmentStreamResolver, encryptionKey);
        this.writer = writer;
    }

    @Override
    protected InputStream adjustPacketFileInputStream(FileInputStream fis) {
        packetFileChannel = fis.getChannel();
        return fis;
    }

    @Override
    public void close() throws IOException {
        try {
            packetFileChannel.close();
        } finally {
            try {
                super.close();
            } finally {
                writer.readerClosed();
            }
        }
    }

    @Override
    public IRecorderPacket readPacket() throws IOException, ClassNotFoundException {
        // Because the stream is unbuffered, this is the offset of the packet about to be read.
        long pos = packetFileChannel.position();
        try {
            if(!writer.waitForPacketStartingAt(pos))
                return null;
            return super.readPacket();
        } catch (InterruptedException e) {
            RecorderLog.logError(e);
            // Restores the interrupt flag and reports the interruption as an
            // InterruptedIOException, since this method can only throw I/O or class errors.
            Thread.currentThread().interrupt();
            InterruptedIOException iioe = new InterruptedIOException();
            iioe.initCause(e);
            throw iioe;
        }
    }
}
