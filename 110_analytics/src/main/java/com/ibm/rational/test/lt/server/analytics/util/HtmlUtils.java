/*
 * Escapes text for HTML by writing it as XML character data, so markup characters such as & and <
 * come back as entities. Any failure is logged and yields an empty string.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class HtmlUtils {

	private static XMLOutputFactory factory = XMLOutputFactory.newFactory();
	
	public static String escapeHtml(String str) {
		try {
			StringWriter sw = new StringWriter();
			// Only the factory is shared; each call gets its own writer and buffer.
			XMLStreamWriter writer = factory.createXMLStreamWriter(sw);
			writer.writeCharacters(str);
			writer.flush();
			return sw.toString();
		} catch (Exception e) {
			StatsServerExtensions.getLog().logError(e);
			return "";
		}
	}

}
