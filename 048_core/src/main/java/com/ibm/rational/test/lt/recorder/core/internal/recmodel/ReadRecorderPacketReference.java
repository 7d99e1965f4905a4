/*
 * Lazy handle to one packet in a recmodel file, keyed by its byte offset in the packet file. The
 * packet read at creation is cached; unload drops it, and the next getRecorderPacket reloads it
 * through the owning RecmodelSeekReader's loadPacket.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/** 
 * An opaque handle to a recorder packet in a recmodel file.
 */
public class ReadRecorderPacketReference implements IRecorderPacketReference {

    private final long position;
    private final RecmodelSeekReader reader;
    /**
     * Null after unload or when created from a handle; reloaded on demand.
     */
    private IRecorderPacket packet;

    ReadRecorderPacketReference(long position, RecmodelSeekReader reader, IRecorderPacket packet) {
        this.position = position;
        this.reader = reader;
        this.packet = packet;
    }
    
    public IRecorderPacket getRecorderPacket() {
        recall();
        return packet;
    }

    public void unload() {
        packet = null;
    }

    private void recall() {
        if (packet == null) {
            // loadPacket returns null on a read error, so the packet can stay null and is retried
            // on the next call.
            packet = reader.loadPacket(position);
        }
    }

    long getPosition() {
        return position;
    }

    public IRecorderPacketReferenceSource getSource() {
        return reader;
    }

}
