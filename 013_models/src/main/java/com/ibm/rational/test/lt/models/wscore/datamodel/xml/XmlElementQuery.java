package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

/**
 * A representation of the model object '<em><b>Xml Element Query</b></em>': a query comparing an
 * element with a reference element.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage#getXmlElementQuery()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface XmlElementQuery extends XmlQuery {
	/** @model @generated */
	boolean isNameSpaceAware();

	/** @see #isNameSpaceAware() @generated */
	void setNameSpaceAware(boolean value);

	/** @model @generated */
	boolean isAttributeAware();

	/** @see #isAttributeAware() @generated */
	void setAttributeAware(boolean value);

	/** @model @generated */
	boolean isTextNodeAware();

	/** @see #isTextNodeAware() @generated */
	void setTextNodeAware(boolean value);

	/** @model @generated */
	boolean evaluate(XmlElement xmlElement);

	/** The element that the query compares with. @generated NOT */
	com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement getReferenceXmlElement();

	/** @generated NOT */
	void setReferenceXmlElement(XmlElement toAnalyze);
} // XmlElementQuery
