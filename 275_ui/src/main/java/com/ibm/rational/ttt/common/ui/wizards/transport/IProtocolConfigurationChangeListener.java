/*
 * Receives the name of a protocol configuration after it changes.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

public interface IProtocolConfigurationChangeListener {
	
	public void protocolConfigurationChanged(String confName);

}
