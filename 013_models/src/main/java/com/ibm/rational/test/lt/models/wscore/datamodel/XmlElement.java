package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * Rappresent a Xml Element call / return
 * 
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * 
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement#getNameSpace
 * <em>Name Space</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement#getXmlElementAttribute
 * <em>Xml Element Attribute</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement#getXmlElementNameSpace
 * <em>Xml Element Name Space</em>}</li>
 * </ul>
 * 
 * 
 */
public interface XmlElement extends TreeElement {

	String getNameSpace();

	void setNameSpace(String value);

	EList getXmlElementAttribute();

	EList getXmlElementNameSpace();

	boolean sameNameType(XmlElement other, boolean strict);

	/**
	 * Return the namespace associated with the prefix, possibly local to scope
	 **/
	String getPrefixResolvedToURI(String prefix);

	String extractNameSpaceValue();

	/**
	 * Compares attribute lists, apart from the name and namespace check in sameNameType.
	 */
	boolean sameAttributes(XmlElement other);
	
	/**
	 * Lookup from namespace URI to prefix, the reverse of getPrefixResolvedToURI.
	 */
	String getPrefixFromURI(String URI);

}
