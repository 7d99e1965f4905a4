package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.services.RPTEvent;

public class KCatchRPTEvent extends KAction {

	public KCatchRPTEvent(IContainer parent, String name) {
		super(parent, name);
	}


	public void report() {
		// create a log event of appropriate severity and text
		//    if need to display stack, append stack information to text
		KException ke = getActiveException();
		// Assumes the active exception wraps an RPTEvent; any other type fails this cast.
		RPTEvent e = (RPTEvent) ke.getException();
		String errorMessage = e.getMessage();
		// Stack details are appended only when the event asks for them.
		if (e.isShowStackTrace()) {
			errorMessage+="\n\n"+ke.stackTrace();
		}
		reportMessage(errorMessage, e.getSeverity());
	}
	
	@Override
	public void execute() {
		report();
		finish();
	}
}
