package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

/**
 * The base of the kernel's test events: an unchecked exception that a test or the kernel raises to
 * report a condition (a failed verification point, a data pool at its end, a custom code failure)
 * or to ask for a behavior (leave the loop, the transaction, the test, the user). It carries the
 * severity of its message (0 information, 1 error, 2 warning), whether the stack trace is shown,
 * and the text that the test log gives for the action taken.
 */
public class RPTEvent extends RuntimeException implements Cloneable {
	private static final long serialVersionUID = 1L;

	/** Behaviors for IRPTEventGenerator.setEventBehavior. */
	public static final RPTEvent NONE = new RPTEvent("NONE"); //$NON-NLS-1$
	public static final RPTEvent EXIT_ACTION = new RPTEvent("EXIT_ACTION"); //$NON-NLS-1$
	public static final RPTEvent EXIT_PAGE = new RPTEvent("EXIT_PAGE"); //$NON-NLS-1$
	public static final RPTEvent EXIT_USER = new RPTEvent("EXIT_USER"); //$NON-NLS-1$

	private String message;
	private String detailMessage;
	private String logText = ""; //$NON-NLS-1$
	private int severity = 1;
	private boolean showStackTrace = true;

	public RPTEvent() {
		this(""); //$NON-NLS-1$
	}

	public RPTEvent(String message) {
		super(message);
		this.message = message;
		this.detailMessage = message;
	}

	public RPTEvent(Throwable cause) {
		super(cause);
		this.message = cause == null ? "" : cause.toString(); //$NON-NLS-1$
		this.detailMessage = this.message;
	}

	public RPTEvent(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
		this.detailMessage = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The message the event was raised with, kept when setMessage builds the final text. */
	public String getDetailMessage() {
		return detailMessage;
	}

	public String getLogText() {
		return logText;
	}

	public void setLogText(String logText) {
		this.logText = logText;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public boolean isShowStackTrace() {
		return showStackTrace;
	}

	public void setShowStackTrace(boolean showStackTrace) {
		this.showStackTrace = showStackTrace;
	}

	/** The name of the statistics counter that counts this event. */
	public String getStat() {
		return getClass().getSimpleName();
	}

	/** The text the test log gives for the action taken: "&lt;condition&gt; &lt;action taken&gt;". */
	protected static String actionText(String conditionKey) {
		return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString(conditionKey) + " " //$NON-NLS-1$
				+ KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_ACTION_TAKEN"); //$NON-NLS-1$
	}

	@Override
	public RPTEvent clone() throws CloneNotSupportedException {
		return (RPTEvent) super.clone();
	}
}
