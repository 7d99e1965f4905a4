package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Waits for the window of its caption to be the session's foreground window; a window that
 * doesn't come within the timeout (milliseconds) loses the synchronization.
 */
public class CitrixWindowSync extends CitrixAction {

	private final String caption;
	private final long timeout;

	public CitrixWindowSync(IContainer parent, String name, String caption, long timeout) {
		super(parent, name);
		this.caption = caption;
		this.timeout = timeout;
	}

	protected void play() throws InterruptedException {
		if (!getSession().waitForWindow(caption, timeout)) {
			synchronizationLost("no window \"" + caption + "\" after " + timeout + " ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
