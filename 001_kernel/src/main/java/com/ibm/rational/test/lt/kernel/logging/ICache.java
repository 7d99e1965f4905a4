/*
 * Contract for a cache that stores tracked execution events at a given level, exposes a reader
 * over them, and can stop, close or delete its file.
 */
package com.ibm.rational.test.lt.kernel.logging;

import com.ibm.rational.test.lt.kernel.logging.impl.AbstractHistory;

public interface ICache {
	
	public static final int REALTIME = Integer.MAX_VALUE;

	public boolean write(AbstractHistory.TrackedExecutionEvent event, int level);
	public IReader getReader();
	public void deleteFile();
	public void stopCaching();
	public void stopCaching(boolean sync);
	public void close();
	public void setLevel(int level);
}
