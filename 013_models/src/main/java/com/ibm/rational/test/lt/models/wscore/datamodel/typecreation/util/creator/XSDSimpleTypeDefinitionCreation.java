/*
 * Builds a sample XmlElement for an XSD simple type by branching on its variety. Atomic and list
 * types each yield one element whose first text child holds the type's default value from
 * SimpleTypeDefaultValues. A union is built as its first member type by recursing into
 * createXmlElementForPart, and any other variety gives an empty array.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;

import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDVariety;

class XSDSimpleTypeDefinitionCreation extends AbstractRootXmlElementCreator {
	public XSDSimpleTypeDefinitionCreation() {
		super();
	}

	/**
	 * The component must be an XSDSimpleTypeDefinition; any other object fails the cast with
	 * ClassCastException.
	 */
	public XmlElement[] createXmlElementForPart(Object component) {
		XSDSimpleTypeDefinition simpleTypeDefinition = (XSDSimpleTypeDefinition) component;
		XSDVariety variety = simpleTypeDefinition.getVariety();
		switch (variety.getValue()) {
		case XSDVariety.ATOMIC :
			return doAtomic(simpleTypeDefinition);
		case XSDVariety.LIST :
			return doList(simpleTypeDefinition);
		case XSDVariety.UNION :
			return doUnion(simpleTypeDefinition);			
		default :
			return new XmlElement[0];
		}
	}

	private XmlElement[] doUnion(XSDSimpleTypeDefinition simpleTypeDefinition) {
		// Only the first member type is used, so a union of int and string is sampled as an int.
		XSDNamedComponent compo = (XSDNamedComponent) simpleTypeDefinition.getMemberTypeDefinitions().get(0);
		return createXmlElementForPart(compo);
	}

	private XmlElement[] doList(XSDSimpleTypeDefinition simpleTypeDefinition) {
		XmlElement element = createXmlElement(simpleTypeDefinition);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(SimpleTypeDefaultValues.getDefaultValue(simpleTypeDefinition), element);
		return toArray(element);
	}

	private XmlElement[] doAtomic(XSDSimpleTypeDefinition simpleTypeDefinition) {
		XmlElement element = createXmlElement(simpleTypeDefinition);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(SimpleTypeDefaultValues.getDefaultValue(simpleTypeDefinition), element);
		return toArray(element);
	}								
}
