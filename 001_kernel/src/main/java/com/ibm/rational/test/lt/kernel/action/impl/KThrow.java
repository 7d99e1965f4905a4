package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * The KThrow Class explicitly handles an exception, without throwing.
 */
public class KThrow extends KAction {

	private Throwable exception = null;

	/**
	 * Constructor with the owner container and the object name
	 * 
	 * @param owner
	 *            the name of the owner container
	 * @param name
	 *            the name of the object
	 */
	public KThrow(IContainer owner, String name) {
		super(owner, name);
	}

	/**
	 * Constructor with the object name, the owner container and the action id
	 * expression
	 * 
	 * @param owner
	 *            the name of the owner container
	 * @param name
	 *            the name of the object
	 * @param id
	 *            the evaluable id expression
	 */
	public KThrow(IContainer owner, String name, String id) {
		super(owner, name, id);
	}

	/**
	 * Constructor with the object name, the action id expression and the
	 * exception
	 * 
	 * @param owner
	 *            the name of the owner container
	 * @param name
	 *            the name of the object
	 * @param id
	 *            the evaluable id expression
	 * @param exception
	 *            the throwable to handle
	 */
	public KThrow(IContainer owner, String name, String id, Throwable exception) {
		super(owner, name, id);
		setException(exception);
	}

	/**
	 * Constructor with the owner container
	 * 
	 * @param owner
	 *            the name of the owner container
	 */
	public KThrow(IContainer owner) {
		super(owner);
	}

	/**
	 * Passes the exception, if one is set, to the exception handling of this
	 * action.
	 */
	public void execute() {
		// The exception is passed to this action's own handling and is never thrown. With no
		// exception set, execute does nothing.
		if (exception != null) {
			handleException(exception, this);
		}
	}

	/**
	 * Sets the exception to be handled when this action executes.
	 * 
	 * @param exception
	 *            the throwable to handle
	 */
	public void setException(Throwable exception) {
		// Passing null makes execute do nothing.
		this.exception = exception;
	}
}
