package com.ibm.rational.test.lt.execution.ui.controllers;

/**
 * A data contributor that tells the run when it has ended (all its data given), which the run
 * waits for before it ends.
 */
public abstract class AbstractRPTDataContributor implements IRPTDataContributor {

	private boolean ended;

	protected synchronized void notifyContributorEnded() {
		ended = true;
		notifyAll();
	}

	/** Waits at most timeout ms for the contributor's end; whether it has ended. */
	public synchronized boolean waitForEnd(long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (!ended && System.currentTimeMillis() < end)
			wait(Math.max(1, end - System.currentTimeMillis()));
		return ended;
	}
}
