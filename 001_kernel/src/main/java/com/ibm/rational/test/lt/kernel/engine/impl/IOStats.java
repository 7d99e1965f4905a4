/*
 * Mutable holder of I/O totals: opened and closed connections, times paired with counts of timed
 * calls for write, connect-ready wait, connect, finish-connect, read-ready wait and read, bytes
 * sent and received, finish-read exceptions and retries. The copy constructor and statsDiff
 * together produce a separate instance holding each field's change from an older snapshot.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

public class IOStats {
	public long connectionsOpened;
	public long connectionsClosed;
	public long writeTime;
	/**
	 * Each num field is the count reported beside the time field before it; for example,
	 * numWriteTime feeds WRITE_COUNT beside writeTime's WRITE_TIME.
	 */
	public int numWriteTime;
	public long bytesSent;

	public long waitForConnectReadyTime;
	public int numWaitForConnectReadyTime;

	public long connectTime;
	public int numConnectTime;

	public long finishConnectTime;
	public int numFinishConnectTime;

	public long waitForReadReadyTime;
	public int numWaitForReadReadyTime;
	public long bytesRecv;
	public int finishReadExceptions;

	public long readTime;
	public int numReadTime;

	public int retryCalls;

	public IOStats() { 
	}
	
	/**
	 * Copies every field. statsDiff uses it so that the subtraction works on a new object.
	 */
	protected IOStats(IOStats stats) {
		this.connectionsOpened = stats.connectionsOpened;
		this.connectionsClosed = stats.connectionsClosed;
		this.writeTime = stats.writeTime;
		this.numWriteTime = stats.numWriteTime;
		this.bytesSent = stats.bytesSent;

		this.waitForConnectReadyTime = stats.waitForConnectReadyTime;
		this.numWaitForConnectReadyTime = stats.numWaitForConnectReadyTime;

		this.connectTime = stats.connectTime;
		this.numConnectTime = stats.numConnectTime;

		this.finishConnectTime = stats.finishConnectTime;
		this.numFinishConnectTime = stats.numFinishConnectTime;

		this.waitForReadReadyTime = stats.waitForReadReadyTime;
		this.numWaitForReadReadyTime = stats.numWaitForReadReadyTime;
		this.bytesRecv = stats.bytesRecv;
		this.finishReadExceptions = stats.finishReadExceptions;

		this.readTime = stats.readTime;
		this.numReadTime = stats.numReadTime;

		this.retryCalls = stats.retryCalls;
	}
	
	/**
	 * Returns a new instance whose every field is this value minus the older one; neither input is
	 * changed. For example, bytesSent of 5000 now against 3200 before gives 1800. A field smaller
	 * than the older snapshot's yields a negative difference.
	 */
	protected IOStats statsDiff(IOStats oldStats) {
		IOStats newStats = new IOStats(this);
		newStats.connectionsOpened -= oldStats.connectionsOpened;
		newStats.connectionsClosed -= oldStats.connectionsClosed;
		newStats.writeTime -= oldStats.writeTime;
		newStats.numWriteTime -= oldStats.numWriteTime;
		newStats.bytesSent -= oldStats.bytesSent;

		newStats.waitForConnectReadyTime -= oldStats.waitForConnectReadyTime;
		newStats.numWaitForConnectReadyTime -= oldStats.numWaitForConnectReadyTime;

		newStats.connectTime -= oldStats.connectTime;
		newStats.numConnectTime -= oldStats.numConnectTime;

		newStats.finishConnectTime -= oldStats.finishConnectTime;
		newStats.numFinishConnectTime -= oldStats.numFinishConnectTime;

		newStats.waitForReadReadyTime -= oldStats.waitForReadReadyTime;
		newStats.numWaitForReadReadyTime -= oldStats.numWaitForReadReadyTime;
		newStats.bytesRecv -= oldStats.bytesRecv;
		newStats.finishReadExceptions -= oldStats.finishReadExceptions;

		newStats.readTime -= oldStats.readTime;
		newStats.numReadTime -= oldStats.numReadTime;

		newStats.retryCalls -= oldStats.retryCalls;

		return newStats;
	}

}
