/*
 * Client decorator that does nothing: init ignores its context, and decorate and undecorate return
 * the OK status without touching client or recorder properties.
 */
package com.ibm.rational.test.rtw.webgui.decorator;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MobileApplicationDecorator implements IClientDecorator {

	@Override
	public void init(IClientDecoratorContext context) {
	}

	@Override
	public IStatus decorate() {
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undecorate() {
		return Status.OK_STATUS;
	}
}
