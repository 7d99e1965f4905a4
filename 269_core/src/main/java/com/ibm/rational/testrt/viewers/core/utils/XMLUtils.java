package com.ibm.rational.testrt.viewers.core.utils;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Tags, attribute strings and values are written exactly as given, so callers must pass text that
 * is already escaped.
 */
public class XMLUtils {
	private static final String XML_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	public static final String XML_REPORT = "REPORT";
	public static final String XML_TYPE = "type";
	public static final String XML_TEST = "TEST";
	public static final String XML_PROJECT = "project";
	public static final String XML_NAME = "name";

	/**
	 * Write a string in output file followed by a new line
	 *
	 * @param out
	 * @param text
	 * @throws IOException
	 */
	private static void writeln(BufferedWriter out, String text)
			throws IOException {
		out.write(text);
		out.newLine();
	}

	/**
	 * Write a start element string in the output file
	 *
	 * @param out
	 * @param tag
	 * @throws IOException
	 */
	public static void writeStartElement(BufferedWriter out, String tag)
			throws IOException {
		writeln(out, "<" + tag + ">");
	}

	/**
	 * Write an XML element in output file
	 *
	 * @param out
	 * @param tag
	 * @param value
	 * @param attrName
	 * @param attrValue
	 * @throws IOException
	 */
	public static void writeElement(BufferedWriter out, String tag,
			String value, String attrName, String attrValue)
			throws IOException {
		// Produces one line of the form <tag name="v">value</tag>.
		writeln(out, "<" + tag + " " + attrName + "=" + "\"" + attrValue
				+ "\"" + ">" + value + "</" + tag + ">");
	}

	/**
	 * Write an XML element in output file
	 *
	 * @param out
	 * @param tag
	 * @param value
	 * @param attrs
	 * @throws IOException
	 */
	public static void writeElementWithAttrs(BufferedWriter out, String tag,
			String value, String attrs) throws IOException {
		// attrs is appended directly after the tag name, so it must start with whitespace, as
		// addAttribute output does.
		writeln(out, "<" + tag + attrs + ">" + value + "</" + tag + ">");
	}

	/**
	 * Write an XML element in output file
	 *
	 * @param out
	 * @param tag
	 * @param attrs
	 * @throws IOException
	 */
	public static void writeElementWithAttrs(BufferedWriter out, String tag,
			String attrs) throws IOException {
		writeln(out, "<" + tag + attrs + " />");
	}

	/**
	 * Write a start element with attributes in output file
	 *
	 * @param out
	 * @param tag
	 * @param attrs
	 * @throws IOException
	 */
	public static void writeStartElementWithAttrs(BufferedWriter out,
			String tag, String attrs) throws IOException {
		writeln(out, "<" + tag + attrs + ">");
	}

	/**
	 * Write an end element in output file
	 *
	 * @param out
	 * @param tag
	 * @throws IOException
	 */
	public static void writeEndElement(BufferedWriter out, String tag)
			throws IOException {
		writeln(out, "</" + tag + ">");
	}

	/**
	 * Write an XML element in output file
	 *
	 * @param out
	 * @param tag
	 * @param value
	 * @throws IOException
	 */
	public static void writeElement(BufferedWriter out, String tag,
			String value) throws IOException {
		writeln(out, "<" + tag + ">" + value + "</" + tag + ">");
	}

	/**
	 * Write header in output file
	 *
	 * @param out
	 * @param xslFileName
	 * @throws IOException
	 */
	public static void writeHeader(BufferedWriter out, String xslFileName)
			throws IOException {
		// The XML declaration must come first, before any stylesheet instruction.
		writeln(out, XML_VERSION);
		if (xslFileName != null) {
			writeln(out,
					"<?xml-stylesheet type=\"text/xsl\" href=\""
							+ xslFileName + "\" ?>");
		}
	}

	/**
	 * Close the output file
	 *
	 * @param out
	 * @throws IOException
	 */
	public static void writeFooter(BufferedWriter out) throws IOException {
		// Closes the writer, so nothing can be written afterwards.
		out.close();
	}

	/**
	 * Add attribute to a tag in xml
	 *
	 * @param attrName
	 * @param value
	 * @param indent
	 */
	public static String addAttribute(String attrName, String value,
			boolean indent) {
		String str = "";

		if (indent) {
			// The indented form puts each attribute on its own tab-indented line.
			str = "\n\t" + attrName + "=\"" + value + "\"";
		} else {
			str = " " + attrName + "=\"" + value + "\"";
		}

		return str;
	}

	/**
	 * Defaults to the indented form.
	 */
	public static String addAttribute(String attrName, String value) {
		return addAttribute(attrName, value, true);
	}

	/**
	 * Get attribute name from a string, with white spaces replaced by
	 * underscores, in lower case
	 *
	 * @param name
	 * @return the attribute name
	 */
	public static String getAttributeName(String name) {
		String attrName = name.toUpperCase();

		// Each run of whitespace becomes one underscore, so "Test  Case" gives "test_case".
		attrName = attrName.replaceAll("\\s+", "_");
		return attrName.toLowerCase();
	}

	public static String getAttributeValue(String str) {
		// Removes only the first whitespace run, wherever it occurs: " a b" gives "a b", and "a b
		// c" gives "ab c".
		return str.replaceFirst("\\s+", "");
	}
}
