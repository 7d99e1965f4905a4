package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an XML element as JSON: {"name": value}, where an element that holds only text is a
 * string, any other an object of its attributes ("@name") and children, and children of the same
 * name an array. Names lose their prefixes; name space declarations are left out. The model keeps
 * text as XML writes it, so its entities are read back first.
 */
public class JsonSerializerImpl {

	public String serialize(XmlElement element) {
		StringBuilder b = new StringBuilder("{"); //$NON-NLS-1$
		string(b, localName(element.getName())).append(':');
		value(b, element);
		return b.append('}').toString();
	}

	private void value(StringBuilder b, XmlElement element) {
		Map<String, List<XmlElement>> children = new LinkedHashMap<String, List<XmlElement>>();
		StringBuilder text = new StringBuilder();
		for (Object o : element.getChilds()) {
			if (o instanceof XmlElement)
				children.computeIfAbsent(localName(((XmlElement) o).getName()), k -> new ArrayList<XmlElement>()).add((XmlElement) o);
			else if (o instanceof TextNodeElement)
				text.append(unescape(((TextNodeElement) o).getText()));
		}
		List<?> attributes = element.getXmlElementAttribute();
		if (children.isEmpty() && attributes.isEmpty()) {
			string(b, text.toString());
			return;
		}
		b.append('{');
		String sep = ""; //$NON-NLS-1$
		for (Object o : attributes) {
			SimpleProperty a = (SimpleProperty) o;
			string(b.append(sep), "@" + localName(a.getName())).append(':'); //$NON-NLS-1$
			string(b, a.getValue());
			sep = ","; //$NON-NLS-1$
		}
		for (Map.Entry<String, List<XmlElement>> e : children.entrySet()) {
			string(b.append(sep), e.getKey()).append(':');
			if (e.getValue().size() > 1)
				b.append('[');
			for (int i = 0; i < e.getValue().size(); i++)
				value(i == 0 ? b : b.append(','), e.getValue().get(i));
			if (e.getValue().size() > 1)
				b.append(']');
			sep = ","; //$NON-NLS-1$
		}
		b.append('}');
	}

	private static String unescape(String s) {
		return s == null ? "" : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				.replace("&apos;", "'").replace("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static String localName(String name) {
		return name == null ? "" : name.substring(name.indexOf(':') + 1); //$NON-NLS-1$
	}

	private static StringBuilder string(StringBuilder b, String s) {
		b.append('"');
		for (char c : (s == null ? "" : s).toCharArray()) { //$NON-NLS-1$
			switch (c) {
			case '"': b.append("\\\""); break; //$NON-NLS-1$
			case '\\': b.append("\\\\"); break; //$NON-NLS-1$
			case '\n': b.append("\\n"); break; //$NON-NLS-1$
			case '\r': b.append("\\r"); break; //$NON-NLS-1$
			case '\t': b.append("\\t"); break; //$NON-NLS-1$
			default:
				if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
				else
					b.append(c);
			}
		}
		return b.append('"');
	}
}
