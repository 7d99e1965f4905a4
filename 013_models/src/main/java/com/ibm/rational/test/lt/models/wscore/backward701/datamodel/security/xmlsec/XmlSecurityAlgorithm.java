/*
 * A security algorithm that adds a key identifier type, with the available types listed by
 * getKeyIdentifierTypes.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface XmlSecurityAlgorithm extends SecurityAlgorithm {
	
	public String getKeyIdentifierType();
	public void setKeyIdentifierType(String value);
	public String[] getKeyIdentifierTypes();

}
