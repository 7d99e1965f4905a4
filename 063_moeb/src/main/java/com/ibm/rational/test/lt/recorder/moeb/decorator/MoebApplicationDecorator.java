/*
 * A client decorator that does nothing. init keeps nothing from its context, and both decorate and
 * undecorate return Status.OK_STATUS, so the client is left unchanged.
 */
package com.ibm.rational.test.lt.recorder.moeb.decorator;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MoebApplicationDecorator implements IClientDecorator {

	public MoebApplicationDecorator() {
		super();
	}

	public void init(IClientDecoratorContext context) {
	}

	public IStatus decorate() {
		return Status.OK_STATUS;
	}

	public IStatus undecorate() {
		return Status.OK_STATUS;
	}

}
