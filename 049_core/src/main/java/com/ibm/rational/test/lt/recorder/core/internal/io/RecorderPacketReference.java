/*
 * A handle to a packet at a file offset in a seek reader. It holds the packet only through a soft
 * reference, so the garbage collector may drop it, and getRecorderPacket reloads it from the
 * reader when it has been cleared.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.lang.ref.SoftReference;

public class RecorderPacketReference implements IRecorderPacketReference {
    private final long position;
    private final IRecsessionSeekReader reader;
    
    /**
     * Can wrap null, as for references built from a bare handle.
     */
    private SoftReference<IRecorderPacket> packet;

    RecorderPacketReference(long position, IRecsessionSeekReader reader, IRecorderPacket packet) {
        this.position = position;
        this.reader = reader;
        this.packet = new SoftReference<IRecorderPacket>(packet);
    }
    
    @Override
    public IRecorderPacket getRecorderPacket() {
        IRecorderPacket p = packet.get();
        if(p == null) {
            // loadPacket returns null on error; that null is cached softly too, so the next call
            // tries again.
            p = reader.loadPacket(position);
            packet = new SoftReference<IRecorderPacket>(p);
        }
        return p;
    }
    
    @Override
    public void unload() {
        // Only soft references
    }

    long getPosition() {
        return position;
    }

    @Override
    public IRecorderPacketReferenceSource getSource() {
        return reader;
    }
}
