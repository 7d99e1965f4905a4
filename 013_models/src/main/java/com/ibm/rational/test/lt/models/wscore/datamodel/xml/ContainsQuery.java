package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * A representation of the model object '<em><b>Contains Query</b></em>'.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage#getContainsQuery()
 * @model
 * @generated
 */
public interface ContainsQuery extends XmlElementQuery {
} // ContainsQuery
