/*
 * Creates the security model objects. A static init looks up a factory registered in the EMF
 * package registry under the package namespace URI and falls back to a new instance. The create
 * method maps an EClass's classifier ID to one of five create methods, each returning a fresh
 * implementation object. getSecurityPackage and getPackage return the package describing these
 * classes.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class SecurityFactoryImpl extends EFactoryImpl implements SecurityFactory {
	public static SecurityFactory init() {
		try {
			// Any exception from the registry lookup is logged rather than thrown, so init still
			// returns a usable factory.
			SecurityFactory theSecurityFactory = (SecurityFactory) EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore"); //$NON-NLS-1$ 
			if (theSecurityFactory != null) {
				return theSecurityFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new SecurityFactoryImpl();
	}

	public SecurityFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		// IDs 0 through 4 must match the classifier order in the package; any other ID, for
		// example 5, raises IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case 0: return createKeystoreManager();
			case 1: return createKeyConfiguration();
			case 2: return createSSLConfiguration();
			case 3: return createKeyStoreConfiguration();
			case 4: return createSSLConfigurationManager();
			default:
				throw new IllegalArgumentException(new StringBuilder("The class '").append(eClass.getName()).append("' is not a valid classifier").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public KeystoreManager createKeystoreManager() {
		KeystoreManagerImpl keystoreManager = new KeystoreManagerImpl();
		return keystoreManager;
	}

	public KeyConfiguration createKeyConfiguration() {
		KeyConfigurationImpl keyConfiguration = new KeyConfigurationImpl();
		return keyConfiguration;
	}

	public SSLConfiguration createSSLConfiguration() {
		SSLConfigurationImpl sslConfiguration = new SSLConfigurationImpl();
		return sslConfiguration;
	}

	public KeyStoreConfiguration createKeyStoreConfiguration() {
		KeyStoreConfigurationImpl keyStoreConfiguration = new KeyStoreConfigurationImpl();
		return keyStoreConfiguration;
	}

	public SSLConfigurationManager createSSLConfigurationManager() {
		SSLConfigurationManagerImpl sslConfigurationManager = new SSLConfigurationManagerImpl();
		return sslConfigurationManager;
	}

	public SecurityPackage getSecurityPackage() {
		// Returns the package this factory is attached to, cast to SecurityPackage; getPackage
		// instead returns the static singleton.
		return (SecurityPackage) getEPackage();
	}

	public static SecurityPackage getPackage() {
		return SecurityPackage.eINSTANCE;
	}

}
