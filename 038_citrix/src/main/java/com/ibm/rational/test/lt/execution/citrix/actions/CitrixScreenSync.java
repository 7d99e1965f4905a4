package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

import java.util.Arrays;

/**
 * Waits for an area of the session to show one of the recorded bitmaps (their hash codes); one
 * that doesn't come within the timeout (milliseconds) loses the synchronization, unless optional.
 */
public class CitrixScreenSync extends CitrixAction {

	private final int x, y, width, height;
	private final String[] hashCodes;
	private final boolean optional, logVerdict;
	private final long timeout;

	public CitrixScreenSync(IContainer parent, String name, int x, int y, int width, int height, String[] hashCodes, boolean optional, boolean logVerdict, long timeout) {
		super(parent, name);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.hashCodes = hashCodes;
		this.optional = optional;
		this.logVerdict = logVerdict;
		this.timeout = timeout;
	}

	protected void play() throws InterruptedException {
		endSynchronization(getSession().waitForScreen(x, y, width, height, Arrays.asList(hashCodes), timeout), optional, logVerdict,
				"the screen " + x + "," + y + " " + width + "x" + height + " showed no recorded bitmap after " + timeout + " ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
