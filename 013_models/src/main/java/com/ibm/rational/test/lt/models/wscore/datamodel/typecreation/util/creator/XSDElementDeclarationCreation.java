/*
 * Generates sample XML for a nested element declaration. It uses the count from
 * GenerationUtil.countOccurenceRequired for the resolved declaration, instead of the fixed count
 * of 1 used by the root-element superclass; a count of zero yields no element at all.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import org.eclipse.xsd.XSDElementDeclaration;

class XSDElementDeclarationCreation extends XSDRootElementDeclarationCreation {

	public XSDElementDeclarationCreation() {
	}

	@Override
	public XmlElement[] createXmlElementForPart(Object component) {
		XSDElementDeclaration element = (XSDElementDeclaration) component;
		return processContent(element.getResolvedElementDeclaration());
	}

	private XmlElement[] processContent(XSDElementDeclaration element) {
		XSDElementDeclaration resolved = element
				.getResolvedElementDeclaration();
		int count = GenerationUtil.countOccurenceRequired(resolved, getTool());
		return processContent(element, count);
	}

}
