// Stand-in for the Hyades/TPTP XML helper of the test events: writes one attribute, escaped.
package org.eclipse.hyades.test.common.util;

public class XMLUtil {
	/**
	 * Returns ' name="value"' with the value's markup characters escaped, or "" for a null value.
	 * asChild writes the value as a child element instead: '<name>value</name>'.
	 */
	public static StringBuffer createXMLAttribute(String name, String value, boolean asChild) {
		StringBuffer sb = new StringBuffer();
		if (value == null)
			return sb;
		String v = escape(value);
		return asChild ? sb.append('<').append(name).append('>').append(v).append("</").append(name).append('>')
				: sb.append(' ').append(name).append("=\"").append(v).append('"');
	}

	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\n': sb.append("&#10;"); break;
			case '\r': sb.append("&#13;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
