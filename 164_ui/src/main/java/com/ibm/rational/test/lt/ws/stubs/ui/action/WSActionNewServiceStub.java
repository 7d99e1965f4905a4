/*
 * Creates StubService elements through the superclass, but reports no parent as valid.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.providers.action.LoadTestNewModelElementAction;

public class WSActionNewServiceStub extends LoadTestNewModelElementAction {

	public WSActionNewServiceStub() {
		super("com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService");//$NON-NLS-1$
	}

	/**
	 * Returns false for every parent, including null, without inspecting it.
	 */
	protected boolean isValidParent(Object parent) {		
			return false;
	}
	
	public CBActionElement doCreate(CBActionElement parent){
		CBActionElement element = super.doCreate(parent);
		return element;
	}
}
