/*
 * Creates instances of the six HTTP model classes, either through the typed create methods or
 * reflectively through create, which maps an EClass classifier ID to the matching method. init
 * returns a factory already registered under the package namespace URI in the global EMF registry
 * when there is one. It builds a new factory only when none is registered or the lookup throws.
 * Five of the six objects come from the current HTTP datamodel implementations, and only the alias
 * comes from this package.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.ConnectionTypeImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpProtocolImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.ProxyImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.SSLConnectionImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class HttpFactoryImpl extends EFactoryImpl implements HttpFactory {
	public static HttpFactory init() {
		try {
			// Registry lookup by namespace URI; if a registered factory is not an HttpFactory, the
			// cast throws and the catch below handles it.
			HttpFactory theHttpFactory = (HttpFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore"); 
			if (theHttpFactory != null) {
				return theHttpFactory;
			}
		}
		catch (Exception exception) {
			// Failures are logged and not rethrown, so init still returns a usable factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered or the lookup failed; this method does not add the
		// new instance to the registry.
		return new HttpFactoryImpl();
	}

	public EObject create(EClass eClass) {
		// Dispatch on the classifier ID, e.g. an EClass with ID 2 yields a new alias object.
		switch (eClass.getClassifierID()) {
			case 0: return createSSLConnection();
			case 1: return createProxy();
			case 2: return createHttpCallConfigurationAlias();
			case 3: return createHttpProtocol();
			case 4: return createConnectionType();
			case 5: return createHttpCallConfiguration();
			default:
				// Any ID outside 0 to 5 ends here with an exception instead of a null result.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public SSLConnection createSSLConnection() {
		SSLConnectionImpl sslConnection = new SSLConnectionImpl();
		return sslConnection;
	}

	public Proxy createProxy() {
		ProxyImpl proxy = new ProxyImpl();
		return proxy;
	}

	public HttpCallConfigurationAlias createHttpCallConfigurationAlias() {
		// The alias constructor is protected, so callers outside this package that are not
		// subclasses build aliases here or through create.
		HttpCallConfigurationAliasImpl httpCallConfigurationAlias = new HttpCallConfigurationAliasImpl();
		return httpCallConfigurationAlias;
	}

	public HttpProtocol createHttpProtocol() {
		HttpProtocolImpl httpProtocol = new HttpProtocolImpl();
		return httpProtocol;
	}

	public ConnectionType createConnectionType() {
		ConnectionTypeImpl connectionType = new ConnectionTypeImpl();
		return connectionType;
	}

	public HttpCallConfiguration createHttpCallConfiguration() {
		HttpCallConfigurationImpl httpCallConfiguration = new HttpCallConfigurationImpl();
		return httpCallConfiguration;
	}

	public HttpPackage getHttpPackage() {
		// Casts the package attached to this factory instance to HttpPackage.
		return (HttpPackage)getEPackage();
	}

	public static HttpPackage getPackage() {
		// Static access to the package singleton, independent of which factory instance is in use.
		return HttpPackage.eINSTANCE;
	}

}
