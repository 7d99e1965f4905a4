package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface XmlSecurityAlgorithmWithNodeSelector extends XmlSecurityAlgorithm {
	
	/**
	 * An XPath expression to select some parts of the document.
	 */
	public String getXpathPartSelection();
	public void setXpathPartSelection(String value);
	
	/**this parameter is used to use partial Xpath selection mecanism.
	 * when set to true, then getXpathPartSelection() is used.
	 */
	public boolean isUseXpathPartSelection();
	public void setUseXpathPartSelection(boolean value);
	
	/**
	 * The key this algorithm works with; it may be any KeyInformation subtype.
	 */
	public KeyInformation getKeyInformation();
	
	public void setKeyInformation(KeyInformation value);
	
}
