package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

/**
 * All constructors call init. init sets the log text to the translated exit-loop condition
 * followed by the translated action-taken text.
 */
public class RPTBreakLoopEvent extends RPTLoopEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an RPTBreakLoopEvent with a community generated 
	 * default message.
	 */
	public RPTBreakLoopEvent() {
		// No explicit super call, so RPTLoopEvent's no-argument constructor runs first.
		init();
	}

	/**
	 * Constructs an RPTBreakLoopEvent with a program generated message
	 * @param message
	 * @param t
	 */
	public RPTBreakLoopEvent(String message, Throwable t) {
		super(message, t);
		init();
	}

	/**
	 * Constructs an RPTBreakLoopEvent with a program generated message.
	 * @param message
	 */
	public RPTBreakLoopEvent(String message) {
		super(message);
		init();
	}

	/**
	 * Constructs an RPTBreakLoopEvent with a community generated message
	 * @param t
	 */
	public RPTBreakLoopEvent(Throwable t) {
		super(t);
		init();
	}

	/**
	 * Constructs an RPTBreakLoopEvent with a program generated message
	 * and the name of the Loop that required a break loop.
	 * @param message
	 * @param loopName
	 */
	public RPTBreakLoopEvent(String message, String loopName) {
		super(message, loopName);
		init();
	}

	/**
	 * Resolved once at class initialization and fixed afterwards. The action-taken text, by
	 * contrast, is looked up for each instance in init.
	 */
	static final String myCondition = KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_EXIT_LOOP"); //$NON-NLS-1$

	private void init() {
		String actionTaken = KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_ACTION_TAKEN"); //$NON-NLS-1$
		this.setLogText(myCondition + " " + actionTaken); //$NON-NLS-1$
	}
}
