/*
 * Store of named SSL configurations: it lists them, accepts new ones, and resolves a configuration
 * name to an SSLConnection from the data model.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;

import java.util.Collection;

public interface ISSLConfigurationStore {

	public Collection<ILocalizedSSLConfiguration> getSSLProtocolConfigurations();



	public void addSSLConfiguration(ILocalizedSSLConfiguration aliasedConf);


	public SSLConnection getSSLConnection(String configurationName);

}
