package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 *
 * This can throw any exception contained within
 * 
 */
public class KRaise extends KContainer {

	private KException kException = null;
	private IKExceptionHandler handler = null;
	private IContainer declaredParent = null;

	public KRaise(IContainer parent, String name, String id, Throwable exception) {
		super(parent, name, id);
		setException(exception);
	}

	public KRaise(IContainer parent, String name, String id) {
		super(parent, name, id);
	}

	public KRaise(IContainer parent, String name) {
		super(parent, name);
	}

	public KRaise(IContainer parent) {
		super(parent);
	}

	@Override
	public TypedEvent getStartEvent() {
		// Don't generate a Start Event into the History.
		return null;
	}

	@Override
	public TypedEvent getStopEvent() {
		return null;
	}

	@Override
	public String nextHistoryId() {
		// History ids come from the parent, so this raise adds no level of its own.
		return getParent() != null ? getParent().nextHistoryId() : null;
	}

	@Override
	public boolean rollUpVerdicts() {
		return passThroughRollUp();
	}

	/**
	 * Set the Exception for this Raise.
	 *
	 * @param exception an instance of an exception
	 */
	public void setException(Throwable exception) {
		kException = new KException(exception, this);
		// The handler is looked up once, when the exception is set. A KRaise built without an
		// exception has no handler and runs as a plain container.
		handler = findExceptionHandler(exception, true);
	}

	/**
	 * During execute the exception-handling action is unhooked from its declared parent and hooked in here.
	 */
	@Override
	public void execute() {
		if( handler != null ) {
			// The handler action is reparented while this raise runs. acquire blocks until any
			// other raise using the same handler releases it.
			handler.acquire(this);
			IKAction ha = handler.getAction();
			// The declared parent is kept so postFinish can put the action back.
			declaredParent = ha.getParent();	// this may be a different container. (eg. if there is a global handler)
			kException.setHandlingContainer(declaredParent);
			((KAction)ha).setParent(this);
			add(ha);
			// The exception is activated before the children run, so a catch action such as
			// KCatchRPTEvent can read it through getActiveException.
			setActiveException(kException);	// activate the exception
		}
		super.execute();
	}

	/**
	 * Restore the handler action's declared parent and release the handler
	 */
	@Override
	public void postFinish() {
		if( handler != null ) {
			((KAction)handler.getAction()).setParent(declaredParent);
			handler.release(this);
		}
		super.postFinish();
	}

}
