package com.ibm.rational.test.lt.recorder.core.io;

/**
 * Interface implemented by packet sources that can provide references to packet
 * instance.
 * <p>
 * References may represent live or cold contents; clients may unload them to 
 * reduce memory usage or start using them in another context (like outside the
 * input stream that provided them). For those purposes, clients can pass references
 * around by using the associated handle objects.
 * </p>
 * @see IRecorderPacketReference
 * @see IPacketReferenceInputStream
 */
public interface IRecorderPacketReferenceSource {
	
	/**
	 * Returns the recorder packet reference associated with the given handle.
	 * @see IRecorderPacketReference#getRecorderPacket()
	 */
	public IRecorderPacketReference fromHandle(long handle);
	
	/**
	 * Returns a handle associated with the passed reference.
	 * <p>
	 * The handle can be used to pass a reference to the same packet in another
	 * context or thread.
	 * </p>
	 * @see IRecorderPacketReference#getRecorderPacket()
	 */
	public long toHandle(IRecorderPacketReference ref);

}
