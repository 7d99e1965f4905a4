package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * Makes the model's XML elements and text nodes under their later names, through the model's
 * {@link DataModelCreationUtil}.
 */
public final class XmlCreationUtil {

	private XmlCreationUtil() {
	}

	public static XmlElement createXmlElement(String name) {
		return (XmlElement) DataModelCreationUtil.createXmlElement(name);
	}

	public static TextNodeElement createTextNodeElement(String text) {
		return (TextNodeElement) DataModelCreationUtil.createTextNodeElement(text);
	}
}
