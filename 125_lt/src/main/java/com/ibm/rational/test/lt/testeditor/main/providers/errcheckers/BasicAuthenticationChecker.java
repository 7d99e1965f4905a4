/*
 * Validates a basic-authentication element. A blank or whitespace-only user ID adds an error
 * marker, and a blank password adds a warning; either case makes hasErrors return true.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

public class BasicAuthenticationChecker extends ModelErrorChecker {

	
	public BasicAuthenticationChecker() {
		super();
	}

	@Override
	public boolean hasErrors(  CBActionElement element ) {
		boolean has = false;
		// Any element that is not a BasicAuthentication throws ClassCastException here.
		BasicAuthentication ba = (BasicAuthentication)element;
		String text = ba.getUserId();
		if (null==text||text.trim().length()==0) {
			createError(ba,LoadTestEditorPlugin.getResourceString("Err.Ba.NoUname")); //$NON-NLS-1$
			has = true;
		}
		// The password is checked even when the user ID already failed, so both markers can appear
		// at once.
		text = ba.getPassword();
		if (null==text||text.trim().length()==0) {
			createWarning(ba,LoadTestEditorPlugin.getResourceString("Err.Ba.NoPsw")); //$NON-NLS-1$
			has = true;
		}		
		return has;
	}

}
