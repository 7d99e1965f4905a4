/*
 * Contract for an execution history that records events filtered by verbosity and can be flushed,
 * paused, resumed and closed. It also exposes its annotation, cache and queue, and reports the
 * total history size.
 */
package com.ibm.rational.test.lt.kernel.logging;

import com.ibm.rational.test.lt.kernel.engine.IQueue;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

public interface IHistory {

	public boolean writeEvent(ExecutionEvent event, int verbosity);
	public void flush();
	public void flush(boolean force);
	public void close();
	public void deleteTempFiles();
	
	public IAnnotation getAnnotation();
	public ICache getCache();
	public IQueue getQueue();

	public void pause();
	public void resume();
	public long getTotalHistorySize();
	
	public void setAlwaysLog(boolean value);
	public boolean isAlwaysLog();
}
