package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * A representation of the model object '<em><b>Contains Query</b></em>'.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage#getContainsQuery()
 * @model
 * @generated
 */
public interface ContainsQuery extends XmlElementQuery {

	/** The first element of the given tree that the reference element is found in, or null. */
	com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement getFirstValidatedElement(com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement xmlElement);
} // ContainsQuery
