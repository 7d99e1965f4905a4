/*
 * Asked to create a configuration; HTTPConfigurationComposite returns the new alias name or null.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

public interface INewProtocolConfigurationListener {
	
	public String newProtocolConfigurationRequested(int mode);

}
