package com.ibm.rational.test.lt.execution.http;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;

import java.util.HashMap;
import java.util.Map;

/**
 * The script of an HTTP test, as the code generation writes it: the kernel's script, holding the
 * test's response timeout (milliseconds, 0 for none) and what a request does when it runs out
 * (CONTINUE with the next one, or RETRY it once), and the NTLM contexts of its connections.
 */
public class HTTPPScript extends KScript {

	private final long timeoutDuration;
	private final String timeoutScheme;
	private final Map<String, INtlmAuthenticationContext> ntlmContexts = new HashMap<String, INtlmAuthenticationContext>();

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

	/** Adds the NTLM context of a connection, under its name. */
	public void addNtlmContext(String name, INtlmAuthenticationContext context) {
		ntlmContexts.put(name, context);
	}

	/** The NTLM context of that name, null when the script has none. */
	public INtlmAuthenticationContext getNtlmContext(String name) {
		return ntlmContexts.get(name);
	}
}
