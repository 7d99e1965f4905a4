package com.ibm.rational.test.lt.recorder.core.io;

import java.io.IOException;

/**
 * A packet input stream that acts as a source of packet reference objects.
 * <p>References objects can be used for memory usage optimization and on-demand content loading.</p>
 * @see IPacketInputStream
 * @see IRecorderPacketReference
 */
public interface IPacketReferenceInputStream extends IPacketInputStream, IRecorderPacketReferenceSource {
	
	/**
	 * Returns the reference to the next packet in the stream
	 * @throws IOException if an I/O error occurred
 	 * @see #readPacket()
	 */
	public IRecorderPacketReference readPacketReference() throws IOException, ClassNotFoundException;

	/**
	 * Moves the stream so that the next packet read is the referenced one.
	 * @throws IOException if an I/O error occurred
	 */
	public void seek(IRecorderPacketReference ref) throws IOException;

}
