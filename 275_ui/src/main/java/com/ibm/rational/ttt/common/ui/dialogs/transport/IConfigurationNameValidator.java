/*
 * Contract for checking a proposed configuration name and returning a String result.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

public interface IConfigurationNameValidator {
	
	public String validateConfigurationName(String proposed);

}
