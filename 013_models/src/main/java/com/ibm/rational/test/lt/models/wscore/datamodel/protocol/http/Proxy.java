/*
 * EMF model object for a proxy: an address, a boxed and therefore nullable port, and two
 * authentication options, basic and NTLM. Each option is stored as a use flag beside its settings
 * object.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import org.eclipse.emf.ecore.EObject;

public interface Proxy extends EObject{
	String getAdresse();

	void setAdresse(String value);

	Integer getPort();

	void setPort(Integer value);

	boolean isUseBasicAuth();

	void setUseBasicAuth(boolean value);

	com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification getBasicAuthentification();

	void setBasicAuthentification(com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification value);

	boolean isUseNTLMAuth();

	void setUseNTLMAuth(boolean value);

	NTLMAuthentification getNTLMAuthentification();

	void setNTLMAuthentification(NTLMAuthentification value);
}
