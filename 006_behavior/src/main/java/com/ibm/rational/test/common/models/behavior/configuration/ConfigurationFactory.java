/*
 * Factory interface whose eINSTANCE comes from ConfigurationFactoryImpl.init(); it has one create
 * method for each of seven configuration classes, none for ConnectionAuthentication or the
 * I-prefixed ones, plus access to the package.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the configuration model.
 */
public interface ConfigurationFactory extends EFactory {
	ConfigurationFactory eINSTANCE = ConfigurationFactoryImpl.init();

	ConnectionRecord createConnectionRecord();

	NTLM createNTLM();

	Kerberos createKerberos();

	BasicAuthentication createBasicAuthentication();

	Proxy createProxy();

	SSL createSSL();

	ConfigConnection createConfigConnection();

	ConfigurationPackage getConfigurationPackage();
}
