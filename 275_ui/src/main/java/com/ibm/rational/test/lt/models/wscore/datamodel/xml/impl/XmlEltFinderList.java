package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finds, in a visited XML tree, every element of a name in a name space (as XmlEltFinder tells
 * them), in the document's order.
 */
public class XmlEltFinderList implements DataModelRecursion.TreeElementVisitor {

	private final XmlEltFinder finder;
	private final List<XmlElement> discovered = new ArrayList<XmlElement>();

	public XmlEltFinderList(String nameSpace, String name, Map<String, String> prefixToURI) {
		finder = new XmlEltFinder(nameSpace, name, prefixToURI);
	}

	public void visit(TreeElement element) {
		if (element instanceof XmlElement && finder.matches((XmlElement) element)) {
			discovered.add((XmlElement) element);
		}
	}

	public void finishVisit(TreeElement element) {
	}

	public boolean discovered() {
		return !discovered.isEmpty();
	}

	/** @return the elements found */
	public List<XmlElement> getEltdiscovered() {
		return discovered;
	}
}
