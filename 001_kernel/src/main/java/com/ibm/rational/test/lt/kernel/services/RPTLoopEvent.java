package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.action.ILoop;

/**
 * The base of the events that act on a loop, named by the loop's name (none: the nearest enclosing
 * loop). The kernel finds the loop before the event is handled and sets it as the target.
 */
public class RPTLoopEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	private String loopName;
	private transient ILoop targetLoop;

	public RPTLoopEvent() {
		super(""); //$NON-NLS-1$
		init();
	}

	public RPTLoopEvent(String message) {
		super(message);
		init();
	}

	public RPTLoopEvent(Throwable t) {
		super(t);
		init();
	}

	public RPTLoopEvent(String message, Throwable t) {
		super(message, t);
		init();
	}

	public RPTLoopEvent(String message, String loopName) {
		super(message);
		this.loopName = loopName;
		init();
	}

	private void init() {
		setSeverity(0);
		setShowStackTrace(false);
	}

	public String getLoopName() {
		return loopName;
	}

	public ILoop getTargetLoop() {
		return targetLoop;
	}

	public void setTargetLoop(ILoop targetLoop) {
		this.targetLoop = targetLoop;
	}
}
