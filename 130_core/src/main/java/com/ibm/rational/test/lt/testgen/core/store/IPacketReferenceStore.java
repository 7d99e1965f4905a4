package com.ibm.rational.test.lt.testgen.core.store;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;

import java.io.IOException;

/**
 * Represents the cache of packet references.
 */
public interface IPacketReferenceStore
{
	/**
	 * Adds a packet reference.
	 * 
	 * @param reference the packet reference to be added
	 * @param timeframe the timeframe used since last add; may be -1 if there were no add within the last timeframe
	 * @throws IOException
	 */
	void add(IRecorderPacketReference reference, long timeframe) throws IOException;
	
	/**
	 * Returns the number of packet references that are stored.
	 */
	int size();

	/**
	 * Declared to throw IOException, like add, so implementations may touch storage here.
	 */
	void complete() throws IOException;

	/**
	 * The timestamp argument gives the minimum timestamp of a packet reference that is still valid
	 * for this flush.
	 */
	void flush(IPacketReferenceOutputStream stream, long minimumValidPacketReferenceTimestamp) throws IOException;
	
	IPacketStoreIterator iterator() throws IOException;
	
	/**
	 * Declares no IOException, so implementations must handle storage failures themselves.
	 */
	void dispose();

}
