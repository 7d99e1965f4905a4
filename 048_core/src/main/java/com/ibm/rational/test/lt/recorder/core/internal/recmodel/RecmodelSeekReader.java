/*
 * Adds random access to RecmodelReader by reading straight from the unbuffered packet file and
 * repositioning its FileChannel. readPacketReference records each packet's byte offset; loadPacket
 * jumps to an offset and saves the sequential position, which the next sequential read restores.
 * sequentialPosition encodes the state: -1 means the channel is already at the sequential
 * position, -2 means the end marker was reached, and any other value is the offset to return to.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class RecmodelSeekReader extends RecmodelReader implements IPacketReferenceInputStream, IRecorderPacketReferenceSource {

    /**
     * Must stay without an initializer: it is set by adjustPacketFileInputStream during the
     * superclass constructor, and an initializer would run afterwards and reset it to null.
     */
    private FileChannel packetFileChannel;
    private long sequentialPosition = -1L;

    public RecmodelSeekReader(File file) throws IOException {
        super(file);
    }

    /**
     * We need to keep the FileChannel
     */
    protected InputStream adjustPacketFileInputStream(FileInputStream fis) {
        // Returning the stream unwrapped keeps the channel position equal to the next unread byte;
        // a BufferedInputStream would read ahead of it.
        this.packetFileChannel = fis.getChannel();        
        return fis;
    }
    
    public void close() throws IOException {
        try {
            this.packetFileChannel.close();
        }
        finally {
            super.close();
        }
    }
    
    public IRecorderPacket readPacket() throws IOException, ClassNotFoundException {
        // Once the end is seen, later calls return null without touching the channel, even after a
        // loadPacket.
        if (sequentialPosition == -2L) return null; // end already reached
        
        if (sequentialPosition != -1L) {
            packetFileChannel.position(sequentialPosition);
            sequentialPosition = -1; // ensure the sequential position won't be used
        }
        IRecorderPacket ret = super.readPacket();
        if (ret == null) sequentialPosition = -2L; // end already reached
        return ret;
    }

    public IRecorderPacketReference readPacketReference() throws IOException, ClassNotFoundException {
        if (sequentialPosition == -2L) return null; // end already reached
        
        long position;
        if (sequentialPosition != -1L) {
            position = sequentialPosition;
            packetFileChannel.position(sequentialPosition);
            sequentialPosition = -1; // ensure the sequential position won't be used
        }
        else {
            // No random read is pending, so the current channel position is where this packet
            // starts.
            position = packetFileChannel.position();
        }
        IRecorderPacket packet = super.readPacket();
        if (packet == null) {
            sequentialPosition = -2L; // end already reached
            return null; // end already reached
        }
        return new ReadRecorderPacketReference(position, this, packet);
    }
    
    public IRecorderPacket loadPacket(long position) {
        try {
            if (sequentialPosition == -1L) {
                // Only the first random load saves the offset, so several loadPacket calls in a
                // row still return to the original sequential position.
                sequentialPosition = packetFileChannel.position();
            }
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
    
    public IRecorderPacketReference fromHandle(long handle) {
        return new ReadRecorderPacketReference(handle, this, null); // packet loaded on demand
    }

    public long toHandle(IRecorderPacketReference ref) {
        return ((ReadRecorderPacketReference)ref).getPosition();
    }
    
}
