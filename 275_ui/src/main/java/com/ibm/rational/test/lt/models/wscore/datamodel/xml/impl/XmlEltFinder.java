package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Iterator;
import java.util.Map;

/**
 * Finds, in a visited XML tree, the first element of a name in a name space; an element's prefix
 * is resolved where the element declares it, else through the map of the document's prefixes.
 */
public class XmlEltFinder implements DataModelRecursion.TreeElementVisitor {

	private final String nameSpace;
	private final String name;
	private final Map<String, String> prefixToURI;
	private XmlElement discovered;

	/**
	 * @param nameSpace the URI of the name space of the element searched
	 * @param name its local name
	 * @param prefixToURI the name spaces of the document, by prefix
	 */
	public XmlEltFinder(String nameSpace, String name, Map<String, String> prefixToURI) {
		this.nameSpace = nameSpace;
		this.name = name;
		this.prefixToURI = prefixToURI;
	}

	/** @return whether the element is the one searched */
	protected boolean matches(XmlElement element) {
		if (!name.equals(element.getName())) return false;
		String uri = element.extractNameSpaceValue();
		if (uri == null && prefixToURI != null) {
			uri = prefixToURI.get(element.getNameSpace() == null ? "" : element.getNameSpace()); //$NON-NLS-1$
		}
		return nameSpace == null ? uri == null : nameSpace.equals(uri);
	}

	public void visit(TreeElement element) {
		if (discovered == null && element instanceof XmlElement && matches((XmlElement) element)) {
			discovered = (XmlElement) element;
		}
	}

	public void finishVisit(TreeElement element) {
	}

	public boolean discovered() {
		return discovered != null;
	}

	/** @return the first element found, or null */
	public XmlElement getEltdiscovered() {
		return discovered;
	}

	/** @return the value of the element's attribute of that name, or null when it has none */
	public static String getAttribute(String attributeName, XmlElement element) {
		if (element == null) return null;
		for (Iterator<?> it = element.getXmlElementAttribute().iterator(); it.hasNext();) {
			SimpleProperty attribute = (SimpleProperty) it.next();
			if (attributeName.equals(attribute.getName())) {
				return attribute.getValue();
			}
		}
		return null;
	}
}
