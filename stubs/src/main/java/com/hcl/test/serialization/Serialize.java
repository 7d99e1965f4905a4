// Stand-in for the maker's serialization library (com.hcl.test.serialization, which no registry
// serves): objects of a class to and from JSON by their fields, through Gson; objects read from XML
// through a builder.
package com.hcl.test.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.hcl.test.serialization.build.IBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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

public final class Serialize {
	private Serialize() {
	}

	public static ISerializer serializer(Format format, Class<?> type) {
		Gson gson = format == Format.JSON_INDENTED ? new GsonBuilder().setPrettyPrinting().create() : new Gson();
		return object -> gson.toJson(object, type);
	}

	public static IDeserializer deserializer(Format format, Class<?> type) {
		Gson gson = new Gson();
		return new IDeserializer() {
			public Object read(String text) throws InvalidContentException {
				try {
					Object o = text == null ? null : gson.fromJson(text, type);
					if (o == null) throw new JsonParseException("no content");
					return o;
				} catch (JsonParseException e) {
					throw new InvalidContentException("not a " + type.getSimpleName() + ": " + text, e);
				}
			}

			public Object read(InputStream in) throws IOException, InvalidContentException {
				return read(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		};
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
