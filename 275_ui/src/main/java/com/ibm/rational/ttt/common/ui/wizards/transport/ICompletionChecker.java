/*
 * Asks whether required settings are filled in; HTTPConfigurationComposite checks configuration
 * and URL.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

public interface ICompletionChecker {
	
	public boolean isComplete();

}
