/*
 * Declares a cancellable worker whose progress, status text and last exception can be read and
 * set, with a lock object for progress.
 */
package com.ibm.rational.test.lt.core;

public interface IRPTThread
{
	public int getProgress();
	public String getStatus();
	public void cancel();
	public boolean isCancelled();
	public Exception getLastException();
	
	public Object getProgressLock();
	public void setProgress(int retVal);
	public void setStatus(String strVal);
}
