/*
 * Builds a Protocol model from page state and names the selected protocol configuration.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

public interface IProtocolFactory {

	public Protocol getProtocolConfiguration() ;

	public String getProtocolConfigurationName() ;
	
}
