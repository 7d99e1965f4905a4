package com.ibm.rational.test.lt.recorder.core.io;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * A simple reference to a recorder packet.
 * <p>
 * This reference may not have the packet attachment or additional constraints than <code>IRecorderPacket</code>.
 * </p>
 * @see IRecorderPacket
 */
public interface IRecorderPacketReference {
	
	/**
	 * Releases the resources used by this reference.
	 * Can be used to unload this packet reference before it is completely released by the garbage collector.
	 * <p>
	 * This method may prevent the attached packet from being loaded again from its source.
	 * </p>
	 */
	public void unload();
	
	/**
	 * Returns the referenced recorder packet.
	 * The returned packet may have a null attached, but the returned packet will always be the same.
	 */
	public IRecorderPacket getRecorderPacket();
	
	/**
	 * Returns the source this reference was created from.
	 */
	public IRecorderPacketReferenceSource getSource();
	
}
