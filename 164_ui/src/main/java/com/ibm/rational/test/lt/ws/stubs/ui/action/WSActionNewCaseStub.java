/*
 * Creates a stub case under a stub operation and keeps a default case at the end of the
 * operation's cases.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.testeditor.main.providers.action.LoadTestNewModelElementAction;

import org.eclipse.emf.common.util.EList;

public class WSActionNewCaseStub extends LoadTestNewModelElementAction {
	public WSActionNewCaseStub(String str) {
		super(str);
	}

	protected boolean isValidParent(Object parent) {
		if (parent instanceof CBActionElement) {
			return StubCaseAction.IsValidParent((CBActionElement) parent);
		} else {
			return false;
		}
	}
	
	public CBActionElement doCreate(CBActionElement parent){
		StubCase element = (StubCase)super.doCreate(parent);	    	    	
		EList children = ((StubOperation)parent).getElements();
		// If the last child is not default, EList.move shifts it up one place: for [A, Default,
		// New], within_sequence is 2 and move(1, 2) gives [A, New, Default].
		int within_sequence = children.size() -1; 
		//if the newly added case no longer is the default case...
		if(!((StubCase)children.get(within_sequence)).isDefault ()){
			//move it right above the default case...
			children.move(within_sequence - 1, within_sequence);
		}		
		return element;
	}	
}
