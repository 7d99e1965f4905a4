// JScrib, the report writer (the program's own): reads XML into a DOM through an XSD parser.
package com.ibm.rational.jscrib.drivers.xml;

import java.io.InputStream;

import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Document;

public class XSDXmlParserAdapter {
	private final XSDParser parser;

	public XSDXmlParserAdapter(XSDParser parser) {
		this.parser = parser;
	}

	/** @return the document read, null when the text is no XML */
	public Document parse(InputStream in) {
		parser.parse(in);
		return parser.getDocument();
	}
}
