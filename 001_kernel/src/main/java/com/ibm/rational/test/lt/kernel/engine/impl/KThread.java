package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.IKThread;
import com.ibm.rational.test.lt.kernel.impl.Time;

/**
 * A KThread is a Java thread that can report health to the scheduler process.
 * <p>
 * A flag tells whether the thread is currently working.
 * <p>
 * It also reports what job it is working on. Unlike the flag, the reported job
 * is updated through the updateJob() method.
 * <p>
 * the scheduler can ring-in each KThread which updates the latest notification
 * time.
 * <p>
 * Reports are used to identify "stuck threads"
 * 
 * 
 */
public abstract class KThread extends Thread implements IKThread {
	/**
	 * Specifies if the thread is working or waiting for some action to perform
	 */
	public boolean working = false;

	/**
	 * the last time the scheduler has been notified that the thread was
	 * actively working.
	 */
	protected long lastRingIn = 0;
	protected StringBuffer lastJob; // contains the last assigned job
	protected StringBuffer currentJob; // contains the currently assigned job

	protected long pingTime = 20 * 1000;
	protected int numActiveActions = 0; // tracks number of active actions

	/**
	 * Leaves lastJob and currentJob null; updateJob, getLastJob, getCurrentJob and status need
	 * them set before use.
	 */
	public KThread() {
		super();
	}

	public KThread(String name) {
		super(name);
		lastJob = new StringBuffer();
		currentJob = new StringBuffer();
	}

	public KThread(ThreadGroup group, Runnable runnable, String threadName) {
		super(group, runnable, threadName);
		lastJob = new StringBuffer();
		currentJob = new StringBuffer();
	}

	/**
	 * Scheduler ringing in. Updates <code>lastRingIn<code>
	 * 
	 * @see IKThread#ringIn()
	 */
	public void ringIn() {
		lastRingIn = Time.timeInTest();
	}

	/**
	 * Returns "working" if thread has received or executed an order in the last
	 * 30"
	 * 
	 * @see IKThread#getHealth()
	 */
	public String getHealth() {
		// Zero means the thread was never rung in and never updated a job, so status[1] is
		// returned before any timing check.
		if (lastRingIn == 0) {
			return status[1];
		}
		long timeSince = Time.timeInTest() - lastRingIn;
		// An idle thread always reports status[0], however long ago it was rung in. Only a working
		// thread is aged: over 60000 gives status[4], over 30000 gives status[3], otherwise
		// status[2].
		if (!working) {
			return status[0];
		} else if (timeSince > 60000L) {
			return status[4];
		} else if (timeSince > 30000L) {
			return status[3];
		} else if (working) {
			return status[2];
		} else {
			return status[0];
		}
	}

	public String status() {
		return this.toString() + ": " + getHealth() + ", current: " + currentJob + ", last: " + lastJob; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public long getCheckIn() {
		// If the thread was never rung in, this is the whole time in test.
		return (Time.timeInTest() - lastRingIn);
	}

	public String getLastJob() {
		return lastJob.toString();
	}

	public String getCurrentJob() {
		return currentJob.toString();
	}

	public int getNumActiveActions() {
		return numActiveActions;
	}

	/**
	 * Moves the current job to the last job and reuses both buffers. Setting lastRingIn makes a
	 * job update count as activity for getHealth.
	 */
	public void updateJob(String job) {
		lastJob.setLength(0);
		lastJob.append(currentJob);
		currentJob.setLength(0);
		currentJob.append(job);
		lastRingIn = Time.timeInTest();
	}
}
