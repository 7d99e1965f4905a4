package com.ibm.rational.test.lt.models.wscore.datamodel.configuration.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;

/**
 * Creates the WSDL store and its containers under the names that the model's later callers use,
 * through the model's {@link DataModelCreationUtil}.
 */
public final class ConfigurationUtil {

	private ConfigurationUtil() {
	}

	/** A configuration with its stores, holding the default HTTP, JMS and MQ protocol configurations. */
	public static RPTWebServiceConfiguration createRPTWebServiceConfiguration() {
		return (RPTWebServiceConfiguration) DataModelCreationUtil.createRPTWebServiceConfiguration();
	}

	public static WSDLStore createWSDLStore() {
		return (WSDLStore) DataModelCreationUtil.createWSDLStore();
	}

	/**
	 * A container of this WSDL, with a new key store and a new security store.
	 */
	public static WSDLInformationContainer createWSDLInformationContainer(Wsdl wsdl) {
		return (WSDLInformationContainer) DataModelCreationUtil.createWSDLInformationContainer(wsdl);
	}
}
