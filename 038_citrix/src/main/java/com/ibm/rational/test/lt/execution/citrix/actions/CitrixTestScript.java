package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * The script of a Citrix test: its steps play in the session of its virtual user. A step whose
 * window never comes loses the synchronization, which fails the test and ends it; a stop request
 * ends it before its next step.
 */
public class CitrixTestScript extends LTTestScript {

	private volatile boolean synchronizationLost;
	private volatile boolean stopRequested;

	public CitrixTestScript(IContainer parent, String name) {
		super(parent, name);
	}

	public boolean isSynchronizationLost() {
		return synchronizationLost;
	}

	/** A step timed out waiting for its window: the test fails. */
	public void setSynchronizationLost() {
		synchronizationLost = true;
		setTestVerdictFailed();
	}

	public boolean isStopRequested() {
		return stopRequested;
	}

	public void requestStop() {
		stopRequested = true;
	}
}
