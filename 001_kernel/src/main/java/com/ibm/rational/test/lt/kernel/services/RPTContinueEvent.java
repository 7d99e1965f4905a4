package com.ibm.rational.test.lt.kernel.services;

/**
 * No init runs here, so severity, stack trace display and log text keep RPTEvent's defaults.
 */
public class RPTContinueEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;
	
	/**
	 * @param message
	 */
	public RPTContinueEvent(String message)
	{
		super(message);
	}

	/**
	 * @param t
	 */
	public RPTContinueEvent(Throwable t)
	{
		super(t);
	}

	/**
	 * @param message
	 * @param t
	 */
	public RPTContinueEvent(String message, Throwable t)
	{
		super(message, t);
	}

	/**
	 * Constructs a RPTContinueEvent with a community generated message.
	 */
	public RPTContinueEvent()
	{
		super("");	//$NON-NLS-1$
	}
}
