package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * A representation of the model object '<em><b>Exact Equality</b></em>'.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage#getExactEquality()
 * @model
 * @generated
 */
public interface ExactEquality extends XmlElementQuery {
} // ExactEquality
