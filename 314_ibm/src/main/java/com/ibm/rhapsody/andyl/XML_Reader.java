package com.ibm.rhapsody.andyl;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads the settings that a profile keeps in an XML file: nodes by name and the text of their children. */
public class XML_Reader {
	private final Document doc;

	public XML_Reader(File file) throws Exception {
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/** The first element of that name in the document, or null. */
	public Element getNodeByName(String name) {
		NodeList l = doc.getElementsByTagName(name);
		return l.getLength() == 0 ? null : (Element) l.item(0);
	}

	/** The first element of that name below the parent, or null. */
	public Element getNodeByName(String name, Element parent) {
		if (parent == null) {
			return null;
		}
		NodeList l = parent.getElementsByTagName(name);
		return l.getLength() == 0 ? null : (Element) l.item(0);
	}

	/** The first child of the parent whose name, without its profile prefix, is the short name, or null. */
	public Element getNodeByShortName(String shortName, Element parent) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && CommonUPDMTools.getShortName(n.getNodeName()).equals(shortName)) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The text of the element's child of that name, or "" when there is none. */
	public String getXMLValue(String name, Element e) {
		Element v = getNodeByName(name, e);
		return v == null ? "" : v.getTextContent().trim();
	}
}
