package com.ibm.rational.test.lt.core.moeb.utils;

import org.apache.commons.lang3.StringEscapeUtils;

/** Text written in XML documents. */
public final class XmlUtils {

	private XmlUtils() {
	}

	/** The text with XML's special characters as entities; null stays null. */
	public static String escapeXmlString(String text) {
		return StringEscapeUtils.escapeXml(text);
	}
}
