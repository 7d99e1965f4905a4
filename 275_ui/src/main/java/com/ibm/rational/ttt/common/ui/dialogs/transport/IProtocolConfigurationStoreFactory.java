/*
 * Supplies the ProtocolConfigurationAliasStore that dialogs in this package read and update.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;

public interface IProtocolConfigurationStoreFactory {
	
	public ProtocolConfigurationAliasStore getProtocolConfigurationStore();

}
