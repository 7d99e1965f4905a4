package com.ibm.rational.test.lt.kernel.services;

/**
 * Every constructor ends in init. All instances therefore carry severity 1 and suppress the stack
 * trace, with or without a message or cause.
 */
public class RPTAuthenticationEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an <code>RPTAuthenticationEvent</code> with a community generated message.
	 */
	public RPTAuthenticationEvent()
	{
		super("");	//$NON-NLS-1$
		init();
	}

	/**
	 * Constructs an <code>RPTAuthenticationEvent</code> with a test programmer
	 * generated message.
	 * @param message test programmer generated error message
	 */
	public RPTAuthenticationEvent(String message)
	{
		super(message);
		init();
	}

	/**
	 * Constructs an <code>RPTAuthenticationEvent</code> with a community generated message
	 * and a test programmer provided exception.
	 * @param t test programmer exception
	 */
	public RPTAuthenticationEvent(Throwable t)
	{
		super(t);
		init();
	}

	/**
	 * Constructs an <code>RPTAuthenticationEvent</code> with a test programmer
	 * generated message and a test programmer provided exception.
	 * @param message test programmer generated error message
	 * @param t test programmer exception
	 */
	public RPTAuthenticationEvent(String message, Throwable t)
	{
		super(message, t);
		init();
	}

	private void init()
	{
		// Set after super returns, so these values replace whatever RPTEvent's constructor
		// assigned.
		setSeverity(1);
		setShowStackTrace(false);
	}
}
