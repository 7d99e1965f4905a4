package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.action.IContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The script of a Citrix test: its steps play in the session of its virtual user. A step whose
 * window never comes loses the synchronization, which fails the test and ends it; a stop request
 * ends it before its next step. Its response times are measured from the step that starts them to
 * the one that stops them.
 */
public class CitrixTestScript extends LTTestScript {

	private volatile boolean synchronizationLost;
	private volatile boolean stopRequested;
	private final Map<String, Long> responseTimeStarts = new HashMap<String, Long>();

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

	/** Starts the response time of that name. */
	public synchronized void startResponseTime(String name) {
		responseTimeStarts.put(name, System.currentTimeMillis());
	}

	/** Stops the response time of that name: @return the milliseconds since its start, -1 when it wasn't started */
	public synchronized long stopResponseTime(String name) {
		Long start = responseTimeStarts.remove(name);
		return start == null ? -1 : System.currentTimeMillis() - start;
	}

	public boolean isStopRequested() {
		return stopRequested;
	}

	public void requestStop() {
		stopRequested = true;
	}
}
