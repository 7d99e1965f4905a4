package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import org.eclipse.emf.ecore.EObject;

/**
 * The Kerberos authentication of an HTTP connection: its realm, user and password.
 * @model
 */
public interface KerberosAuthentification extends EObject {

	/** @model */
	String getRealm();

	void setRealm(String value);

	/** @model */
	String getUserName();

	void setUserName(String value);

	/** @model */
	String getPassword();

	void setPassword(String value);
}
