/*
 * EMF factory for the HTTP model: eINSTANCE is the shared factory obtained from
 * HttpFactoryImpl.init(), and the create methods cover the nine model classes whose IDs
 * HttpPackage declares.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface HttpFactory extends EFactory {
	HttpFactory eINSTANCE = HttpFactoryImpl.init();

	SSLConnection createSSLConnection();

	Proxy createProxy();
	
	HttpCallConfigurationAlias createHttpCallConfigurationAlias();
	
	HttpProtocol createHttpProtocol();
	
	ConnectionType createConnectionType();
	
	HttpCallConfiguration createHttpCallConfiguration();

	/**
	 * Returns the package that describes the classes this factory creates;
	 * HttpPackage.getHttpFactory points the other way.
	 */
	HttpPackage getHttpPackage();
	NTLMAuthentification createNTLMAuthentification();

	KerberosAuthentification createKerberosAuthentification();

	CustomClassAdapter createCustomClassAdapter();

}
