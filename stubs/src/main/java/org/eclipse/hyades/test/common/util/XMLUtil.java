// Stand-in for the Hyades/TPTP XML helper of the test events: writes one attribute, escaped.
package org.eclipse.hyades.test.common.util;

public class XMLUtil {
	/**
	 * Returns ' name="value"' with the value's markup characters escaped, or "" for a null value.
	 * asChild writes the value as a child element instead: '<name>value</name>'.
	 */
	public static String createXMLAttribute(String name, String value, boolean asChild) {
		if (value == null)
			return "";
		String v = escape(value);
		return asChild ? "<" + name + ">" + v + "</" + name + ">" : " " + name + "=\"" + v + "\"";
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
