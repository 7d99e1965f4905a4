package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import org.eclipse.emf.ecore.EObject;

/**
 * The NTLM authentication of an HTTP connection: the domain and host negotiated, and the domain,
 * host, user and password authenticated.
 * @model
 */
public interface NTLMAuthentification extends EObject {

	/** @model */
	String getNegDomainName();

	void setNegDomainName(String value);

	/** @model */
	String getNegHostName();

	void setNegHostName(String value);

	/** @model */
	String getAutDomainName();

	void setAutDomainName(String value);

	/** @model */
	String getAutHostName();

	void setAutHostName(String value);

	/** @model */
	String getAutUserName();

	void setAutUserName(String value);

	/** @model */
	String getAuthPassWord();

	void setAuthPassWord(String value);

	/** Whether NTLM version 2 is used. @model */
	boolean isVersion2();

	void setVersion2(boolean value);
}
