package com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;


/** The XML content of a message; its feature is kept by EMF's reflective store of its class. */
public class XmlContentImpl extends DataContentImpl implements XmlContent {

	public XmlContentImpl() {
		eSetClass(MessagePackage.Literals.XML_CONTENT);
	}

	public XmlElement getXmlElement() {
		return (XmlElement) eGet(MessagePackage.Literals.XML_CONTENT__XML_ELEMENT);
	}

	public void setXmlElement(XmlElement value) {
		eSet(MessagePackage.Literals.XML_CONTENT__XML_ELEMENT, value);
	}
}
