/*
 * Generates sample XML for a top-level element declaration, always with a count of 1.
 * processContent is shared with the nested-element subclass, which supplies its own count. The
 * element's type decides its body: simple types, and complex types that wrap a simple type, get
 * default text from SimpleTypeDefaultValues; other types get generated child elements.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;

import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

class XSDRootElementDeclarationCreation extends AbstractRootXmlElementCreator
{
	public XSDRootElementDeclarationCreation()
	{
	}

	public XmlElement[] createXmlElementForPart(Object component)
	{
		XSDElementDeclaration element = (XSDElementDeclaration) component;
		return processContent(element.getResolvedElementDeclaration(), 1);
	}

	/**
	 * With a count of zero, no element is created. A missing type definition leaves the element
	 * bare, and a cyclic child expansion falls through to return the element without children. The
	 * count is passed on to the child expansion, not used to repeat this element.
	 */
	protected XmlElement[] processContent(XSDElementDeclaration element, int count)
	{
		XSDElementDeclaration resolved = element.getResolvedElementDeclaration();
		if (count > 0)
		{
			XmlElement xmlElement = createXmlElement(resolved);
			XSDTypeDefinition definition = getTool()
					.getTypeDefinition(resolved);
			if (definition != null)
			{
				if (definition instanceof XSDSimpleTypeDefinition)
				{
					DataModelCreationUtil.updateOrCreateFirstTextElementChild(SimpleTypeDefaultValues.getDefaultValue(definition),
						xmlElement);
				}
				else if ( GenerationUtil.isAComplexTypeDefinitionWithASimpleTypeIn(definition) )
				{
					XSDSimpleTypeDefinition simpleTypeDefinition = (XSDSimpleTypeDefinition) ((XSDComplexTypeDefinition)definition).getBaseTypeDefinition();

					DataModelCreationUtil.updateOrCreateFirstTextElementChild(SimpleTypeDefaultValues.getDefaultValue(simpleTypeDefinition),
						xmlElement);
				}
				else 
				{
					try
					{
						return appendChilds(xmlElement,
								getXmlElementsForType(definition, count));
					} catch (CYCLIC_TYPE_GENERATION_Exception e)
					{
					}
				}
			}
			return toArray(xmlElement);
		}
		return XML_ELEMENT_EMPTY_ARRAY;
	}
}
