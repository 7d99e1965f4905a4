/*
 * Adds a key identifier type, held as a ReferencedString or set from text, and the array of type
 * names that getKeyIdentifierTypes returns.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface XmlSecurityAlgorithm extends SecurityAlgorithm {

	
	ReferencedString getKeyIdentifierType();

	void setKeyIdentifierType(ReferencedString keyIdentifierType);

	void setKeyIdentifierType(String name);

	String[] getKeyIdentifierTypes();
}
