/*
 * Declares navigation within a test log: jumping to a reference, stepping between an event's
 * substitutions, and showing messages.
 */
package com.ibm.rational.test.lt.logviewer.dc;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public interface ITestLogNavigationService {

	public boolean gotoReference(String refId);

	public boolean gotoNextSubstitution(TPFExecutionEvent event, String propAttachedToFilter);

	public boolean gotoPreviousSubstitution(TPFExecutionEvent event, String propAttachedToFilter);

	public void displayNavigationMessage(String msg);
}
