/*
 * Keeps the realm, user name, password and configuration file of a Kerberos authentication as one
 * EMF object. Each getter reads one feature of its class through eGet, and each setter writes one
 * through eSet, casting to the feature's type. Storage and change notification are therefore left
 * to EMF's generic handling.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** Its features are kept by EMF's reflective store of its class. */
public class KerberosAuthentificationImpl extends EObjectImpl implements KerberosAuthentification {

	/**
	 * The class must be bound here, before any getter or setter runs, because eGet and eSet look
	 * their features up in this class.
	 */
	public KerberosAuthentificationImpl() {
		eSetClass(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION);
	}

	public String getRealm() {
		return (String) eGet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__REALM);
	}

	public void setRealm(String value) {
		eSet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__REALM, value);
	}

	public String getUserName() {
		return (String) eGet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__USER_NAME);
	}

	public void setUserName(String value) {
		eSet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__USER_NAME, value);
	}

	public String getPassword() {
		return (String) eGet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__PASSWORD);
	}

	public void setPassword(String value) {
		eSet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__PASSWORD, value);
	}

	/**
	 * The cast expects the feature to hold a ResourceProxy; any other kind of object makes it
	 * throw ClassCastException.
	 */
	public ResourceProxy getConfigurationFile() {
		return (ResourceProxy) eGet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__CONFIGURATION_FILE);
	}

	public void setConfigurationFile(ResourceProxy value) {
		eSet(HttpPackage.Literals.KERBEROS_AUTHENTIFICATION__CONFIGURATION_FILE, value);
	}
}
