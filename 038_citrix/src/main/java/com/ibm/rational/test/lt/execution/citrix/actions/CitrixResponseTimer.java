package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Starts or stops a response time of the test script, by its name: stopped, the test log gets the
 * time that it measured.
 */
public class CitrixResponseTimer extends CitrixAction {

	private final String responseTime;
	private final boolean start;

	public CitrixResponseTimer(IContainer parent, String name, String responseTime, boolean start) {
		super(parent, name);
		this.responseTime = responseTime;
		this.start = start;
	}

	protected void play() {
		if (start) {
			getScript().startResponseTime(responseTime);
			return;
		}
		long time = getScript().stopResponseTime(responseTime);
		if (time >= 0)
			reportMessage("Response time " + responseTime + ": " + time + " ms", 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
