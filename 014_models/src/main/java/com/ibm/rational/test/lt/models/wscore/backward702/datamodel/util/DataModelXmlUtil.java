package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Helper methods handling the @link XmlElement, its attributes and name
 * spaces, without touching the model tier.
 * </p>
 */

public final class DataModelXmlUtil {

	private DataModelXmlUtil() {
	}

	private static final String ERROR_START = "<exception>";
	private static final String ERROR_END = "</exception>";
	private static final String START = "<soapenv:Envelope "
			+ "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>";

	private static final String END = "</soapenv:Body></soapenv:Envelope>";

	/**
	 * Counts direct children only; XmlElements further down are not counted.
	 */
	public static int quantityOfXmlElementBelow(TreeElement el_dest) {
		int count = 0;
		for (int index = 0; index < el_dest.getChilds().size(); index++) {
			if (el_dest.getChilds().get(index) instanceof XmlElement) {
				count++;
			}
		}
		return count;
	}

	public static TextNodeElement[] getDirectChildTextNodeElement(
			TreeElement element) {
		List<TextNodeElement> results = new ArrayList<TextNodeElement>();

		for (int index = 0; index < element.getChilds().size(); index++) {
			Object obj = element.getChilds().get(index);
			if (obj instanceof TextNodeElement) {
				results.add((TextNodeElement) obj);
			}
		}
		// Returns an empty array, never null, when there are no text children.
		return results.toArray(new TextNodeElement[results.size()]);
	}

	/**
	 * <p>
	 * Appends an attribute to the xml element and returns the created @link
	 * SimpleProperty object
	 * </p>
	 */
	public static SimpleProperty appendXmlAttribute(XmlElement element,
			String nameAttr, String valueAttr) {
		SimpleProperty prop = UtilsCreationUtil.createSimpleProperty(nameAttr,
				valueAttr);
		// The list is not checked for an attribute of the same name, so duplicates can be added.
		element.getXmlElementAttribute().add(prop);
		return prop;
	}

	/**
	 * <p>
	 * removes the attribute of the element if possible
	 * </p>
	 */
	public static void removeXmlAttribute(XmlElement element, String attName) {
		SimpleProperty prop =
			UtilsSimpleProperty.getSimplePropertyObject(element
					.getXmlElementAttribute(), attName);
		// A missing attribute is silently ignored.
		if (prop != null) {
			element.getXmlElementAttribute().remove(prop);
		}
	}

	/**
	 * <p>
	 * Appends a name space declaration to the xml element as a @link
	 * SimpleProperty object
	 * </p>
	 */
	public static void appendXmlNameSpace(XmlElement element, String name,
			String value) {
		element.getXmlElementNameSpace().add(
				UtilsCreationUtil.createSimpleProperty(name, value));
	}

	/**
	 * <p>
	 * Returns the name space declaration attribute name for the given prefix
	 * </p>
	 */
	public static String getXmlsDeclarationStringFor(String root) {

		// default name space
		if ("".equals(root)) {
			// An empty prefix gives the default declaration "xmlns"; "ns1" gives "xmlns:ns1".
			return "xmlns";
		}

		return new StringBuilder("xmlns:").append(root).toString();
	}

	/**
	 * <p>
	 * Builds the qualified name "prefix:localName"
	 * </p>
	 */
	public static String getQualifiedName(String qualification, String root) {
		// String.valueOf turns a null qualification into "null": ("soap", "Body") gives
		// "soap:Body", (null, "a") gives "null:a".
		return new StringBuilder(String.valueOf(qualification)).append(":").append(root)
				.toString();
	}

	public static void clearTheAttributesAndNameSpaces(XmlElement elt) {
		elt.getXmlElementAttribute().clear();
		elt.getXmlElementNameSpace().clear();
	}

	/**
	 * <p>
	 * Wraps the stack trace of the exception into a SOAP envelope
	 * </p>
	 */
	public static String transformException(final Exception e) {
		// to transform the exception to a string
		final StringWriter strWrite = new StringWriter();
		PrintWriter writer = new PrintWriter(strWrite);
		// Tags close in reverse order of opening so the envelope stays well-formed around the
		// trace.
		writer.write(START);
		writer.write(ERROR_START);
		writeE(e, writer);
		writer.write(ERROR_END);
		writer.write(END);
		return strWrite.getBuffer().toString();
	}

	/**
	 * <p>
	 * Sub method of transformException
	 * </p>
	 */
	private static void writeE(final Exception e, PrintWriter initial) {
		final StringWriter strWrite = new StringWriter();
		final PrintWriter writer = new PrintWriter(strWrite);
		e.printStackTrace(writer);
		String result = strWrite.getBuffer().toString();
		// Stack trace text can hold angle brackets, as in generic types, which would break the
		// surrounding XML.
		result = replaceCotesAndDefaultConstructor(result);
		initial.write(result);

	}

	/**
	 * <p>
	 * Escapes the ampersands and angle brackets of the given text.
	 * </p>
	 */
	public static String replaceCotesAndDefaultConstructor(final String result) {
		String newOne = result;
		// Ampersands and angle brackets are escaped: "List<String>" becomes "List&lt;String&gt;".
		// All are literal in the regex.
		newOne = newOne.replaceAll("&", "&amp;");
		newOne = newOne.replaceAll("<", "&lt;");
		newOne = newOne.replaceAll(">", "&gt;");
		return newOne;
	}

}
