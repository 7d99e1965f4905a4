package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Waits for a window event: a window of the caption created, activated or given its caption is the
 * foreground window; a destroyed one no longer is. An event that doesn't come within the timeout
 * (milliseconds) loses the synchronization, unless optional.
 */
public class CitrixWindowEventSync extends CitrixAction {

	/** The kinds of window events (those of the test's window events). */
	public static final int CREATE = 0, ACTIVATE = 1, DESTROY = 3, CAPTION_CHANGE = 6;

	private final int kind;
	private final String caption;
	private final boolean optional, logVerdict;
	private final long timeout;

	public CitrixWindowEventSync(IContainer parent, String name, int kind, String caption, boolean optional, boolean logVerdict, long timeout) {
		super(parent, name);
		this.kind = kind;
		this.caption = caption;
		this.optional = optional;
		this.logVerdict = logVerdict;
		this.timeout = timeout;
	}

	protected void play() throws InterruptedException {
		boolean reached = kind == DESTROY ? getSession().waitForNoWindow(caption, timeout) : getSession().waitForWindow(caption, timeout);
		endSynchronization(reached, optional, logVerdict, "no event " + kind + " of the window \"" + caption + "\" after " + timeout + " ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
