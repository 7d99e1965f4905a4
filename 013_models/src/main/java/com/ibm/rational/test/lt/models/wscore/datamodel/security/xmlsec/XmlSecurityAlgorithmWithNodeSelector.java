/*
 * Adds the part of the message that a step acts on, given as an XPath expression with a flag that
 * turns it on, and the key information the step holds. Encryption and signature both build on it.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface XmlSecurityAlgorithmWithNodeSelector extends XmlSecurityAlgorithm{
	
	ReferencedString getXpathPartSelection();

	void setXpathPartSelection(ReferencedString xpathPartSelection);

	void setXpathPartSelection(String xpathPartSelection);

	boolean isUseXpathPartSelection();

	void setUseXpathPartSelection(boolean value);

	KeyInformation getKeyInformation();

	void setKeyInformation(KeyInformation value);

} // XmlSecurityAlgorithmWithNodeSelector
