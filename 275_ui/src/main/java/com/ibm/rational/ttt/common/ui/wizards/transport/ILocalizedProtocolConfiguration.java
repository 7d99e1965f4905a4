/*
 * Pairs a ProtocolConfigurationAliasStore with its full name, the name used to select it.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;

public interface ILocalizedProtocolConfiguration {
	
	public String getFullName();
	public ProtocolConfigurationAliasStore getConfiguration();
	
}
