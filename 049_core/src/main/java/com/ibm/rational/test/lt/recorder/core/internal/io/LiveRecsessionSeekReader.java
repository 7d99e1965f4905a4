/*
 * A seekable reader for a session file that is still being written. It overrides
 * readNextPacketInStream so that sequential reads and readPacketReference wait on the writer for a
 * packet at the current offset. loadPacket goes straight to the base readPacket and does not wait.
 * Closing always notifies the writer, even when closing the channel or stream fails.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

public class LiveRecsessionSeekReader extends AbstractRecsessionSeekReader {
    protected final RecsessionWriter writer;
    
    public LiveRecsessionSeekReader(RecsessionWriter writer, File packetFile, IAttachmentStreamResolver attachmentStreamResolver, IEncryptionKey encryptionKey) throws IOException {
        super(packetFile, attachmentStreamResolver, encryptionKey);
        this.writer = writer;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            writer.readerClosed();
        }
    }
    
    @Override
    public IRecorderPacket readNextPacketInStream() throws IOException, ClassNotFoundException {
        // The channel position is where the next packet starts, because the seek reader keeps the
        // stream unbuffered.
        long pos = packetFileChannel.position();
        try {
            if(!writer.waitForPacketStartingAt(pos))
                return null;
            return super.readNextPacketInStream();
        } catch (InterruptedException e) {
            RecorderLog.logError(e);
            // Keeps the interrupt flag and turns the interruption into an InterruptedIOException.
            Thread.currentThread().interrupt();
            InterruptedIOException ex = new InterruptedIOException();
            ex.initCause(e);
            throw ex;
        }
    }
}
