package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;

/**
 * Utility class for Exception Handling.
 *
 */
public class KExceptionHandler implements IKExceptionHandler {

	Class<? extends Throwable> exceptionClass = null;
	String exceptionClassName = null;
	IKAction action = null;

	/**
	 * Fully qualified classname; if the class cannot be loaded the exception class stays null.
	 *
	 * @param className Canonical name for the class of Exception to catch
	 * @param action The Action to perform in the Handler
	 */
	public KExceptionHandler(String className, IKAction action) {
		Class<? extends Throwable> ec = null;
		try {
			// If the class is not found, exceptionClass stays null.
			ec = (Class<? extends Throwable>) Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// not found in the system...?
		} catch (ClassCastException cce) {
			// wasn't a throwable!?!?
		}
		setExceptionClass(ec);
		// This is assigned after setExceptionClass, so the caller's name replaces the canonical
		// name stored there.
		exceptionClassName = className;
		setAction(action);
	}

	/**
	 * We may not know the Class at load time, but (at runtime) we will have an instance. 
	 *
	 * @param example an instance of the kind of exception to catch
	 * @param action The Action to perform in the Handler
	 */
	public KExceptionHandler(Throwable example, IKAction action) {
		Class<? extends Throwable> ec = null;
		if( example != null ) {
			ec = example.getClass();
		}
		setExceptionClass(ec);
		setAction(action);
	}

	public KExceptionHandler(Class<? extends Throwable> exceptionClass, IKAction action) {
		setExceptionClass(exceptionClass);
		setAction(action);
	}

	private void setAction(IKAction action) {
		this.action = action;
	}

	private void setExceptionClass(Class<? extends Throwable> ec) {
		exceptionClass = ec;
		if ( ec != null ) {
			// preserve the information for errors...
			exceptionClassName = exceptionClass.getCanonicalName();
		}
	}

	@Override
	public IKAction getAction() {
		return action;
	}

	@Override
	public Class<? extends Throwable> getExceptionClass() {
		return exceptionClass;
	}

	private Object lock = new Object();
	private Object owner = null;

	@Override
	public void acquire( Object owner ) {
		synchronized( lock ) {
			// The current owner returns at once. There is no hold count, so one release frees the
			// lock after any number of acquires. A null owner returns immediately while the lock
			// is free, without taking it.
			if( this.owner == owner ) return;
			while( this.owner != null ) {
				try {
					// Interrupts are swallowed and waiting continues until the owner is cleared.
					lock.wait();
				} catch (InterruptedException e) {
					// purposefully blank catch
					// we'll just keep waiting until we get the lock
				}
			}
			this.owner = owner;
		}
	}

	@Override
	public void release( Object owner ) {
		synchronized( lock ) {
			// A release by anyone other than the owner is ignored.
			if( owner == this.owner) {
				this.owner = null;
				// Every waiter wakes and rechecks owner in the loop, so only one takes it.
				lock.notifyAll();
			}
		}
	}

}
