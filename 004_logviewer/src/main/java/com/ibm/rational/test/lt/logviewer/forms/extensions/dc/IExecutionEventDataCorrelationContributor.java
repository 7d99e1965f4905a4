/*
 * An execution event's contributor reports whether the event holds references, substitutions or
 * failures, and tests for one reference id. It also names and creates the details control that
 * shows the event's correlation data.
 */
package com.ibm.rational.test.lt.logviewer.forms.extensions.dc;

import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public interface IExecutionEventDataCorrelationContributor {

	boolean hasReferences(TPFExecutionEvent event);
	
	boolean hasSubstituters(TPFExecutionEvent event);
	
	boolean hasErrors(TPFExecutionEvent event);
	
	boolean hasReference(TPFExecutionEvent event, String id);
	
	boolean hasSubstituter(TPFExecutionEvent event, String referenceId);
	
	String getControlType(TPFExecutionEvent event);
	
	IExecutionEventDataCorrelationDetailsControl createDetailsControl(String controlType, ITestLogNavigationService navigationService);
}
