package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * An XML element, under the name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement}, which keeps the prolog and
 * DTD that preceded it in the document it was read from.
 */
public interface XmlElement extends com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement, IXMLElement {

	String getPrologAndDtd();

	void setPrologAndDtd(String value);

	/** Whether the element is left out of the message when it has no content. */
	boolean is_Skip_If_Empty();

	void set_Skip_If_Empty(boolean value);

}
