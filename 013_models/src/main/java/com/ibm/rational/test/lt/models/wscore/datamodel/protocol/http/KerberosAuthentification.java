package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import org.eclipse.emf.ecore.EObject;

/**
 * The Kerberos authentication of an HTTP connection: its realm, user and password, and its configuration file.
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

	/** @model containment="true" */
	ResourceProxy getConfigurationFile();

	void setConfigurationFile(ResourceProxy value);
}
