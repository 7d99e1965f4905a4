package com.ibm.rational.test.lt.kernel.services;

/**
 * Every constructor ends in init. Each instance therefore has severity 1 and no stack trace shown,
 * whether built from a message, a cause, or both.
 */
public class RPTConnectEvent extends RPTEvent {

	/**
	 * Constructs a <code>RPTConnectEvent</code> with a community generated message.
	 */
	public RPTConnectEvent()
	{
		super("");
		init();
	}

	/**
	 * Constructs a <code>RPTConnectEvent</code> with a test programmer generated
	 * message.
	 * @param message test programmer generated error message
	 */
	public RPTConnectEvent(String message)
	{
		super(message);
		init();
	}

	/**
	 * Constructs a <code>RPTConnectEvent</code> from another exception,
	 * which will be saved as the cause of this exception, thus providing
	 * a mechanism for enhancing the information explicated by a
	 * thrown subclass with additional context describing,
	 * for example, test programmer selected recovery options.
	 * This version allows a community supplied message.
	 * @param t
	 */
	public RPTConnectEvent(Throwable t)
	{
		super(t);
		init();
	}

	/**
	 * Constructs a <code>RPTConnectEvent</code> from another exception,
	 * which will be saved as the cause of this exception, thus providing
	 * a mechanism for enhancing the information explicated by a
	 * thrown subclass with additional context describing, 
	 * for example, test programmer selected recovery options.
	 * This version allows both a test programmer supplied message
	 * and an underlying exception.
	 * @param t
	 * @param message
	 */
	public RPTConnectEvent(String message, Throwable t)
	{
		super(message, t);
		init();
	}	
	
	private void init()
	{
		// Applied after super, so these values replace whatever RPTEvent's constructor set.
		setSeverity(1);
		setShowStackTrace(false);
	}
}
