/*
 * Generates sample XML for a model group reference by resolving it to its target definition and
 * expanding that definition's model group with a count of 1; a cyclic expansion returns an empty
 * array instead of propagating the exception.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import org.eclipse.xsd.XSDModelGroupDefinition;

/**
 * To generate the model group definition component
 *
 */
class XSDModelGroupDefinitionCreation extends AbstractRootXmlElementCreator
{


	public XSDModelGroupDefinitionCreation()
	{
	}

	public XmlElement[] createXmlElementForPart(Object component)
	{
		XSDModelGroupDefinition element = (XSDModelGroupDefinition) component;
		XSDModelGroupDefinition resolved = element.getResolvedModelGroupDefinition();
		try
		{
			return getXmlElementsForType(resolved.getModelGroup(), 1);
		} catch (CYCLIC_TYPE_GENERATION_Exception e)
		{
			return XML_ELEMENT_EMPTY_ARRAY;
		}
	}
}
