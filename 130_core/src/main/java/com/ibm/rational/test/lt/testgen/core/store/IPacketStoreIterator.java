package com.ibm.rational.test.lt.testgen.core.store;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;

/**
 * Iterator over stored packet references. Call close when finished.
 */
public interface IPacketStoreIterator
{
	IRecorderPacketReference next();
	
	/**
	 * An optimization parameter: the worker thread has the task of injecting further packet references in this iterator.
	 * But it does not need to look at anything below that time stamp
	 */
	long getMinPendingPacketTime();
	
	void close();
}
