/*
 * EMF model object that exposes three stores, each through a getter and setter pair of the same
 * type: protocol configurations, SSL configurations and a keystore manager.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;

import org.eclipse.emf.ecore.EObject;

/**
 *  Regroup all WebService configuration information
 * 
 * 
 * 
 */
public interface RPTWebServiceConfiguration extends EObject {

	ProtocolConfigurationStoreManager getProtocolConfigurations();

	void setProtocolConfigurations(ProtocolConfigurationStoreManager value);

	SSLConfigurationManager getSslStore();

	void setSslStore(SSLConfigurationManager value);

	/**
	 * The KeystoreManager is reached through the algoStore accessor pair, not through a
	 * keystore-named one.
	 */
	KeystoreManager getAlgoStore();

	void setAlgoStore(KeystoreManager value);

}
