/*
 * Declares the contract for an XML element node in the tree model: namespace and data value
 * accessors, attribute and namespace lists, a regular-expression flag, comparison by name or by
 * value, and prefix-to-URI resolution.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import org.eclipse.emf.common.util.EList;



public interface XmlElement extends TreeElement {
	public String getNameSpace();

	public void setNameSpace(String value);

	public String getElementDataValue();

	public void setElementDataValue(String value);

	public EList getXmlElementAttribute();

	public EList getXmlElementNameSpace();

	public boolean isRegularExpression();

	public void setRegularExpression(boolean value);

	public boolean sameNameType(XmlElement element, boolean testNameSpace);

	public boolean sameDataValue(XmlElement element);

	public String getPrefixResolvedToURI(String nameSpacePrefix);

	public String extractNameSpaceValue();

}
