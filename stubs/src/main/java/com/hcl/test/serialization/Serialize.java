// Stand-in for the maker's serialization library (com.hcl.test.serialization): reads objects
// from XML through a builder.
package com.hcl.test.serialization;

import com.hcl.test.serialization.build.IBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** Makes the readers of the library. */
public final class Serialize {
	private Serialize() {
	}

	/** A reader of the format that builds its objects through the builder; XML only. */
	public static IDeserializer deserializer(Format format, IBuilder builder) {
		if (format != Format.XML)
			throw new UnsupportedOperationException(format.toString());
		return in -> {
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
				return build(f.newDocumentBuilder().parse(in).getDocumentElement(), builder);
			} catch (SAXException e) {
				throw new InvalidContentException(e.getMessage(), e);
			} catch (ParserConfigurationException e) {
				throw new IOException(e);
			}
		};
	}

	private static Object build(Element e, IBuilder builder) throws InvalidContentException {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			attributes.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		List<Object> children = new ArrayList<Object>();
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element)
				children.add(build((Element) c, builder));
		}
		return builder.build(e.getTagName(), attributes, children);
	}
}
