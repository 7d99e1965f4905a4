package com.ibm.rational.test.lt.testgen.core.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;

import java.io.IOException;

/**
 * A simple interface that implements a packet consumer.  This is
 * useful for the chain of packet converters.
 */
public interface IPacketReferenceOutputStream {
	/**
	 * Write a new packet to this output stream.
	 *
	 * @param ref The packet to be written to the output stream.
	 * @param minPendingPacketTime The lower bound for the timestamp of
	 * packets that will appear after the given packet.
	 * @throws IOException
	 */
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException;
}
