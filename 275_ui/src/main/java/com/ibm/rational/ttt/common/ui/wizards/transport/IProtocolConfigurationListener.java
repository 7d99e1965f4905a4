/*
 * Asked to reload the offered protocol configurations from their store.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

public interface IProtocolConfigurationListener {
	
	public void refreshConfigurations();

}
