package com.ibm.rational.test.lt.execution.http;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;

/**
 * The script of an HTTP test, as the code generation writes it: the kernel's script, holding the
 * test's response timeout (milliseconds, 0 for none) and what a request does when it runs out
 * (CONTINUE with the next one, or RETRY it once).
 */
public class HTTPPScript extends KScript {

	private final long timeoutDuration;
	private final String timeoutScheme;

	public HTTPPScript(IContainer parent, String name, long timeoutDuration, String timeoutScheme) {
		super(parent, name);
		this.timeoutDuration = timeoutDuration;
		this.timeoutScheme = timeoutScheme;
	}

	/** The response timeout; none (0) is the longest that the kernel's channels and a request wait. */
	public long getTimeoutDuration() {
		return timeoutDuration > 0 ? timeoutDuration : Integer.MAX_VALUE;
	}

	public boolean isRetryOnTimeout() {
		return "RETRY".equals(timeoutScheme); //$NON-NLS-1$
	}
}
