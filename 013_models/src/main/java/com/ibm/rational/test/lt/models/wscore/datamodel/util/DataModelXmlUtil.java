package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Util class for the datamodel XML creation.
 */
public final class DataModelXmlUtil {

	private static final String ERROR_START = "<exception>";
	private static final String ERROR_END ="</exception>";
	private static final String START = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>";
	private static final String END = "</soapenv:Body></soapenv:Envelope>";
	
	private DataModelXmlUtil() {
	}



	/**
	 * Returns the quqntity of {@link XmlElement} included directly below the specified {@link TreeElement}
	 * @param el_dest
	 * @return
	 */
	public static int quantityOfXmlElementBelow(TreeElement el_dest) {
		int count = 0;
		// Counts direct children only, not deeper descendants. It gives 0 when there are no
		// children.
		for (int index = 0; index < el_dest.getChilds().size(); index++) {
			if (el_dest.getChilds().get(index) instanceof XmlElement) {
				count++;
			}
		}
		return count;

	}
	
	/**
	 * Returns the {@link TextNodeElement} which are the first level child node of this specified {@link TreeElement}
	 * @param element
	 * @return
	 */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement[] getDirectChildTextNodeElement(TreeElement  element) {
		List<com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement> results = new ArrayList<com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement>();
		for (int index = 0; index < element.getChilds().size(); index++) {
			Object obj = element.getChilds().get(index);
			if (obj instanceof TextNodeElement) {
				results.add((com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement) obj);
			}
		}
		// Never null; the array is empty when no child matches.
		return results.toArray(new com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement[results.size()]);
	}

	/**
	 * Appends a {@link SimpleProperty} for the given attributes
	 * @param element
	 * @param nameAttr
	 * @param valueAttr
	 * @return the appended property
	 */
	public static SimpleProperty appendXmlAttribute(XmlElement element,String nameAttr,String valueAttr) {
		SimpleProperty prop = UtilsCreationUtil.createSimpleProperty(nameAttr,valueAttr);
		// No check for an existing name, so repeated calls add duplicate attributes.
		element.getXmlElementAttribute().add(prop);
		return prop;
	}

	/**
	 * Remove the xml attribute for the gven name.
	 * <p>
	 * If no attribute has that name, the element is left unchanged.
	 * @param element
	 * @param attName
	 */
	public static void removeXmlAttribute(XmlElement element, String attName) {
		SimpleProperty prop = UtilsSimpleProperty.getSimplePropertyObject(element.getXmlElementAttribute(),attName);
		if (prop != null) {
			element.getXmlElementAttribute().remove(prop);
		}
	}

	/**
	 * Appends a {@link SimpleProperty} for the given name-space
	 * @param element
	 * @param name
	 * @param value
	 */
	public static void appendXmlNameSpace(XmlElement element, String name,
			String value) {
		element.getXmlElementNameSpace().add(UtilsCreationUtil.createSimpleProperty(name, value));
	}

	/**
	 * Returns the datamodel model declaration for the namespace provided in paramter. 
	 * <p>
	 * If the provided name is empty the result is only the namespace (no ':' characters
	 * and no space).
	 * @param root
	 * @return
	 */
	public static String getXmlsDeclarationStringFor(String root) {
		// An empty prefix gives the default namespace declaration, "xmlns". A prefix "soap" gives
		// "xmlns:soap".
		if ("".equals(root)) {
			return "xmlns";
		}
		else {
			return "xmlns:"+root;
		}
	}

	/**
	 * Returns the qualification string for the given prefix <code>qualification</code> for the attribute.
	 * @param qualification
	 * @param root
	 * @return
	 */
	public static String getQualifiedName(String qualification, String root) {
		// For example, ("soapenv", "Body") gives "soapenv:Body". An empty prefix still keeps the
		// colon.
		return qualification+":"+root;
	}

	/**
	 * Removes all the attribute and name space of the current xml element.
	 * @param elt
	 */
	public static void clearTheAttributesAndNameSpaces(XmlElement elt) {
		elt.getXmlElementAttribute().clear();
		elt.getXmlElementNameSpace().clear();		
	}
	
	/**
	 * The writes must stay in this order so the exception element nests inside soapenv:Body.
	 * ERROR_END and END close it in reverse.
	 */
	public static String transformException (final Exception e) {
		StringWriter strWrite = new StringWriter();
		PrintWriter writer = new PrintWriter(strWrite);
		writer.write(START);
		writer.write(ERROR_START);
		
		//the serialization
		writeE(e, writer);
		
		writer.write(ERROR_END);
		writer.write(END);
		// A PrintWriter built on a Writer adds no buffer of its own, so the StringWriter already
		// holds all output without a flush.
		return strWrite.getBuffer().toString();
	}

	/**
	 * The trace is printed to its own buffer first so the whole text can be escaped before it
	 * reaches the envelope writer.
	 */
	private static void writeE(Exception e,PrintWriter initial) {
		StringWriter strWrite = new StringWriter();
		PrintWriter writer = new PrintWriter(strWrite);  
		e.printStackTrace(writer);
		String result = strWrite.getBuffer().toString();
		result = replaceCotesAndDefaultConstructor(result);
		initial.write(result);
	}

	/**
	 * replaces the special characters of the text.
	 * @param result
	 * @return
	 */
	public static String replaceCotesAndDefaultConstructor(final String result) {
		String newOne = result;
		// Ampersands and angle brackets are escaped, so stack-trace text cannot open or close tags inside
		// the exception element. Class names such as <init> in a trace would otherwise break the
		// XML.
		newOne = newOne.replaceAll("&", "&amp;");
		newOne = newOne.replaceAll("<", "&lt;");
		newOne = newOne.replaceAll(">", "&gt;");
		return newOne;
	} 


}
