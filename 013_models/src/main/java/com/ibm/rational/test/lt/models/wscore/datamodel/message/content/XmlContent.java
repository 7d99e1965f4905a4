package com.ibm.rational.test.lt.models.wscore.datamodel.message.content;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * The XML document of a message (a SOAP envelope, or plain XML).
 * @model
 */
public interface XmlContent extends DataContent {

	/** @model containment="true" */
	XmlElement getXmlElement();

	void setXmlElement(XmlElement value);
}
