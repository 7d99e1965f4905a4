package com.ibm.rational.test.lt.models.wscore.datamodel.configuration;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;

/**
 * Makes the configurations under the names that the model's later callers use, through the
 * model's {@link DatamodelFactory}.
 */
public interface ConfigurationFactory {

	ConfigurationFactory eINSTANCE = new ConfigurationFactory() {
	};

	/** An empty configuration: no stores yet. */
	default RPTWebServiceConfiguration createRPTWebServiceConfiguration() {
		return (RPTWebServiceConfiguration) DatamodelFactory.eINSTANCE.createRPTWebServiceConfiguration();
	}
}
