// Stand-in for the maker's serialization library (com.hcl.test.serialization, which no registry
// serves): objects of a class to and from JSON by their fields, through Gson; objects read from XML
// through a builder.
package com.hcl.test.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hcl.test.serialization.build.IBuilder;
import com.hcl.test.serialization.spec.IDuplexSpec;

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

	/**
	 * A reader of the format that builds its objects through the builder. A JSON object is an
	 * element named by its "type" member, its plain members the attributes, its objects and arrays'
	 * objects the children.
	 */
	public static IDeserializer deserializer(Format format, IBuilder builder) {
		if (format != Format.XML)
			return in -> buildJson(tree(format, in), builder);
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

	/** A reader of the format (JSON or XML) whose objects are made by the spec. */
	public static IDeserializer deserializer(Format format, IDuplexSpec spec) {
		return new IDeserializer() {
			public Object read(InputStream in) throws IOException, InvalidContentException {
				return read(in, null);
			}

			public Object read(InputStream in, String rootType) throws IOException, InvalidContentException {
				return spec.read(tree(format, in), rootType);
			}
		};
	}

	/**
	 * A document as a tree: JSON objects as maps, arrays as lists, numbers, texts, booleans; an XML
	 * element as a map of its attributes (and "type", its name) with its child elements under their
	 * names (lists when repeated).
	 */
	public static Object tree(Format format, InputStream in) throws IOException, InvalidContentException {
		if (format == Format.XML) {
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
				return xmlTree(f.newDocumentBuilder().parse(in).getDocumentElement());
			} catch (SAXException e) {
				throw new InvalidContentException(e.getMessage(), e);
			} catch (ParserConfigurationException e) {
				throw new IOException(e);
			}
		}
		try {
			return jsonTree(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (JsonParseException e) {
			throw new InvalidContentException(e.getMessage(), e);
		}
	}

	private static Object jsonTree(JsonElement e) {
		if (e == null || e.isJsonNull())
			return null;
		if (e.isJsonObject()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet())
				m.put(c.getKey(), jsonTree(c.getValue()));
			return m;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<Object>();
			for (JsonElement c : e.getAsJsonArray())
				l.add(jsonTree(c));
			return l;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean())
			return p.getAsBoolean();
		if (p.isNumber()) {
			double d = p.getAsDouble();
			return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) p.getAsLong() : (Object) d;
		}
		return p.getAsString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> xmlTree(Element e) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", e.getTagName()); //$NON-NLS-1$
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (!(c instanceof Element))
				continue;
			Object v = xmlTree((Element) c);
			Object old = m.get(c.getNodeName());
			if (old instanceof List)
				((List<Object>) old).add(v);
			else if (old != null)
				m.put(c.getNodeName(), new ArrayList<Object>(List.of(old, v)));
			else
				m.put(c.getNodeName(), v);
		}
		return m;
	}

	private static Object buildJson(Object tree, IBuilder builder) throws InvalidContentException {
		if (!(tree instanceof Map))
			throw new InvalidContentException("The content is no object"); //$NON-NLS-1$
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		List<Object> children = new ArrayList<Object>();
		String type = null;
		for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) {
			Object v = e.getValue();
			if ("type".equals(e.getKey())) //$NON-NLS-1$
				type = String.valueOf(v);
			else if (v instanceof Map)
				children.add(buildJson(v, builder));
			else if (v instanceof List) {
				for (Object o : (List<?>) v) {
					if (o instanceof Map)
						children.add(buildJson(o, builder));
				}
			} else if (v != null)
				attributes.put(e.getKey().toString(), v.toString());
		}
		return builder.build(type, attributes, children);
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
