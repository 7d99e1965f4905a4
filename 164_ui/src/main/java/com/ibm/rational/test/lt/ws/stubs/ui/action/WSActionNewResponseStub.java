/*
 * Creates stub responses, accepting a parent only when StubResponseAction.IsValidParent approves
 * it.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.testeditor.main.providers.action.LoadTestNewModelElementAction;

public class WSActionNewResponseStub extends LoadTestNewModelElementAction {
	public WSActionNewResponseStub() {
		super("com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse");//$NON-NLS-1$
	}
	
	protected boolean isValidParent(Object parent) {
		if (parent instanceof CBActionElement) {
			return StubResponseAction.IsValidParent((CBActionElement) parent);
		} else {
			return false;
		}
	}
	
	/**
	 * The cast requires the superclass to build a StubResponse; any other type throws
	 * ClassCastException.
	 */
	public CBActionElement doCreate(CBActionElement parent){
		StubResponse element = (StubResponse)super.doCreate(parent);
		return element;
	}

	
}
