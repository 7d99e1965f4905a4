package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;

import org.eclipse.emf.common.util.EList;

/**
 * XML headers that a call adds to its message: an algorithm of the later security model, whose
 * XML content is a SOAP header element holding the headers; the security editor's headers block
 * edits them, the common UI tells it by its type (CIMG).
 */
public interface XmlHeadersAlgorithm extends XmlAddAlgorithm {

	/** The SOAP header element whose children the algorithm adds. */
	XmlContent getXmlContent();

	void setXmlContent(XmlContent value);

	/** @model type="com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty" containment="true" */
	EList getSimpleProperty();
}
