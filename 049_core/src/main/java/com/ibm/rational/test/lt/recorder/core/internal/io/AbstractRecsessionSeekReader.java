/*
 * Adds random access to the session reader. Packets can be read sequentially, returned as
 * references keyed by their file offset, and reloaded later from that offset. The file stream is
 * kept unbuffered, so its FileChannel position is the offset of the next packet, and the code sets
 * that position to choose which packet is read next. sequentialPosition records where sequential
 * reading must resume after loadPacket or seek has moved the channel. Every method that moves the
 * channel is synchronized on the reader.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class AbstractRecsessionSeekReader extends AbstractRecsessionReader implements IPacketReferenceInputStream, IRecsessionSeekReader {
    /**
     * Assigned by adjustPacketFileInputStream while the super constructor runs, so it must have no
     * initializer; one would reset it to null after that call.
     */
    protected FileChannel packetFileChannel;
    
    /**
     * The position where the next
     * {@link AbstractRecsessionSeekReader#readPacket()} or
     * {@link AbstractRecsessionSeekReader#readPacketReference()} should read
     * from. Negative values have a special meaning:
     * <p/>
     * <ul>
     * <li>-1: the packet is located just after the current packet input stream read position, no need
     * to seek in the packet file channel</li>
     * <li>-2: reading reached the end of the packet file</li>
     * </ul>
     */
    private long sequentialPosition = -1;
    
    /**
     * Non-null only when the "io/seekReader/stats" debug option is on; it counts loadPacket calls
     * and prints them on close.
     */
    private final Debug debug;

    protected AbstractRecsessionSeekReader(File packetFile, IAttachmentStreamResolver attachmentStreamResolver, IEncryptionKey encryptionKey) throws IOException {
        super(packetFile, attachmentStreamResolver, encryptionKey);
        debug = RecorderPlugin.isDebugEnabled("io/seekReader/stats") ? new Debug(packetFile) : null;
    }

    @Override
    protected InputStream adjustPacketFileInputStream(FileInputStream fis) {
        // Returned unbuffered so the channel position matches the start of the next packet.
        packetFileChannel = fis.getChannel();
        return fis;
    }

    @Override
    public void close() throws IOException {
        if(debug != null)
            System.out.println(debug.getSummary());
        try {
            // The channel is closed first, and the finally block still closes the packet stream if
            // that fails.
            packetFileChannel.close();
        } finally {
            super.close();
        }
    }
    
    /**
     * Subclasses override this to run work before each sequential read, as the live reader does to
     * wait for data.
     */
    protected IRecorderPacket readNextPacketInStream() throws IOException, ClassNotFoundException {
        return super.readPacket();
    }

    @Override
    public synchronized IRecorderPacket readPacket() throws IOException, ClassNotFoundException {
        // End of file is sticky: once a sequential read returns null, later reads return null
        // until seek sets a position.
        if(sequentialPosition == -2)
            return null;
        // Restores a position saved by loadPacket or set by seek before reading.
        if(sequentialPosition != -1) {
            packetFileChannel.position(sequentialPosition);
            sequentialPosition = -1;
        }
        IRecorderPacket ret = readNextPacketInStream();
        if(ret == null)
            sequentialPosition = -2;
        return ret;
    }

    @Override
    public synchronized IRecorderPacketReference readPacketReference() throws IOException, ClassNotFoundException {
        if(sequentialPosition == -2)
            return null;
        long position;
        // The reference keeps the offset where the packet starts. For example, after
        // loadPacket(500) while sequential reading sat at 1200, the next reference gets 1200.
        if(sequentialPosition != -1) {
            position = sequentialPosition;
            packetFileChannel.position(sequentialPosition);
            sequentialPosition = -1;
        } else
            position = packetFileChannel.position();
        IRecorderPacket packet = readNextPacketInStream();
        if(packet == null) {
            sequentialPosition = -2;
            return null;
        } else
            return new RecorderPacketReference(position, this, packet);
    }

    @Override
    public synchronized IRecorderPacket loadPacket(long position) {
        try {
            if(debug != null)
                debug.incrementReferenceLoadCount();
            if(sequentialPosition == -1)
                sequentialPosition = packetFileChannel.position();
            packetFileChannel.position(position);
            return super.readPacket();
        } catch (ClassNotFoundException e) {
            RecorderLog.logError(e);
            return null;
        } catch (IOException e) {
            RecorderLog.logError(e);
            return null;
        }
    }

    @Override
    public synchronized void seek(IRecorderPacketReference ref) throws IOException {
        // Only records the target; the channel moves at the next sequential read. This also clears
        // the end-of-file state.
        sequentialPosition = toHandle(ref);
    }

    @Override
    public IRecorderPacketReference fromHandle(long handle) {
        // No cached packet, so the first getRecorderPacket loads it from the handle.
        return new RecorderPacketReference(handle, this, null);
    }
    
    @Override
    public long toHandle(IRecorderPacketReference ref) {
        // The handle is the packet's file offset; references of any other class fail the cast.
        return ((RecorderPacketReference)ref).getPosition();
    }
    
    private class Debug {
        private final File file;
        
        private long referenceLoadCount = 0;
        
        public Debug(File file) {
            this.file = file;
        }
        
        public void incrementReferenceLoadCount() {
            referenceLoadCount++;
        }
        
        public String getSummary() {
            StringBuilder sb = new StringBuilder();
            
            sb.append(AbstractRecsessionSeekReader.this.getClass().getSimpleName()).append(" [").append(file.getAbsolutePath()).append("]").append('\n');
            sb.append('\t').append("referenceLoadCount=").append(referenceLoadCount);
            
            return sb.toString();
        }
    }
}
