/*
 * A base thread that holds a cancel flag, a progress number and a status text for other threads to
 * read; cancel only sets the flag, and the running code must check it.
 */
package com.ibm.rational.test.lt.core;

public abstract class RPTThread extends Thread implements IRPTThread {
	
	private volatile boolean cancelled;
	private int progress;
	private StringBuffer status = new StringBuffer();
	private Object progressLock = new Object();
	
	
	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}

	public Object getProgressLock() {
		return progressLock;
	}

	public void setProgress( int value ) {
		progress = value;
		// Wakes the threads waiting on getProgressLock, after progress has been set.
		synchronized(progressLock) {
			progressLock.notifyAll();
		}
	}

	public int getProgress() {
		return progress;
	}

	public String getStatus() {
		return status.toString();
	}

	public void setStatus(String text) {
		status.setLength(0);
		status.append(text);
	}
}
