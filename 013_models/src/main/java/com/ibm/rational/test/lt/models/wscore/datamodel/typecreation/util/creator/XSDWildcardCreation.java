/*
 * Fills an XSD wildcard with a sample by asking the type tool for one element declaration the
 * wildcard allows and generating that declaration's content. A single element named WILDCARD is
 * used instead when no declaration is found, when generation hits a cyclic type, or when isCyclic
 * flags the result.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDWildcard;

public class XSDWildcardCreation extends AbstractRootXmlElementCreator {

	public XmlElement[] createXmlElementForPart(Object component) {
		XSDWildcard wildcard = (XSDWildcard) component;
		XmlElement[] elements = processModelGroup(wildcard);
		if (isCyclic(elements))
			return new XmlElement[] { DataModelCreationUtil.createXmlElement("WILDCARD")};

		return elements;
	}
	private XmlElement[] processModelGroup(XSDWildcard wildcard) {
		XSDElementDeclaration decl = getTool().getOneRandomElement(wildcard);
		if (decl != null) {
			try {
				XmlElement[] stuff = getXmlElementsForType(decl, 1);
				return stuff;
			}
			catch (CYCLIC_TYPE_GENERATION_Exception e) {
			}
		}

		// Reached when the tool finds no declaration or when the cyclic-type exception was caught
		// above.
		return new XmlElement[] { DataModelCreationUtil.createXmlElement("WILDCARD")};
	}

}
