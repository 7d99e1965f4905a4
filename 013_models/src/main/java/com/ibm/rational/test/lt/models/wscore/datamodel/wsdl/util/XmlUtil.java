package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import org.w3c.dom.Element;

/**
 * Reads the documentation elements of a WSDL.
 */
final class XmlUtil {

	private XmlUtil() {
	}

	/**
	 * The text of a documentation element, without its surrounding white space.
	 */
	static String getDocumentationValue(Element documentation) {
		String text = documentation.getTextContent();
		return text != null ? text.trim() : null;
	}
}
