/*
 * Keeps the history of one virtual user under a parent History. It gets its own Cache only when
 * the parent has one, shares the parent's queue and registers itself with the parent. Annotation
 * and writer come from the parent. Without a cache, the user starts in real-time mode.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.logging.IAnnotation;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.IWriter;

public class VirtualUserHistory extends AbstractHistory implements IHistory {

	
	public void flush() {
	}

	public void flush(boolean waitFlag) {
	}

	public IAnnotation getAnnotation() {
		return parent != null ? parent.getAnnotation() : null;
	}

	public IWriter getWriter() {
		return parent != null ? parent.getWriter() : null;
	}

	public void pause() {
	}

	public void resume() {
	}


	private String name = null;
	private History parent = null;
	private boolean realTime = false;

	public VirtualUserHistory(String VUName, History parentHistory)
	{
		super(parentHistory);
		ICache mycache = null;
		name = VUName;
		parent = parentHistory;
		if (parentHistory.getCache() != null)
			mycache = new Cache(VUName);
		// When the parent has no cache, this stays null, and setRealTime below only flips the flag
		// because it has no cache level to change.
		this.setCache(mycache);
		this.setQueue(parent.getQueue());
		parent.addSubHistory(this);
		// without a cache the history is written in real time
		if (mycache == null)
			setRealTime(true);
	}

	public String getName() {
		return name;
	}

	public String setRealTime(boolean rt)
	{
		// The last event id is returned whether or not the mode changes. Real time sets the cache
		// level to Integer.MAX_VALUE; otherwise the user cache level from Cache is used.
		String result = this.getLastEventId();
		if (realTime == rt)
			return result;
		realTime=rt;
		ICache c = getCache();
		if (c != null)
			c.setLevel(realTime ? Integer.MAX_VALUE : Cache.getUserCacheLevel());
		return result;
	}
	
    public long getTotalHistorySize()
    {
        // The size is the file size of this user's own cache.
        Cache c = (Cache) getCache();
        return c.getFileSize();
    }
}
