package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * A packet reference source able to load a packet directly from its handle.
 * 
 */
public interface IRecsessionSeekReader extends IRecorderPacketReferenceSource {
    /**
     * Loads a {@link IRecorderPacket} at the specified handle, basically
     * identical to seeking to <code>fromHandle(handle)</code> and reading the next packet.
     * <p/>
     * That is, it is ensured that no further sequential read will occur from
     * the <code>handle</code> position, but further sequential reads from the
     * previous seek position may occur after calls to
     * <code>loadPacket</code>.
     * 
     * @param handle -
     * @return The packet for the specified handle
     */
    public IRecorderPacket loadPacket(long handle);
}
