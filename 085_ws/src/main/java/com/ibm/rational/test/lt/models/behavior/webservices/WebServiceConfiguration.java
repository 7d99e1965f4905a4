package com.ibm.rational.test.lt.models.behavior.webservices;

import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;

/**
 * The web-service configuration of a test, among its options: its protocol, SSL and key store
 * configurations.
 */
public interface WebServiceConfiguration extends LTOptions {

	RPTWebServiceConfiguration getConfiguration();

	void setConfiguration(com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration value);

	/** Writes the configuration, changed in place, back into the option. */
	void saveModel();
}
