/*
 * Generates sample XML elements for a complex type definition. A complex base type is processed
 * first, by recursion, so that inherited elements precede the type's own. Simple content becomes
 * one element whose text is a default from SimpleTypeDefaultValues. Particle content is expanded
 * by its required occurrence count through the inherited getXmlElementsForType, and a type without
 * content falls back to its base type. Cyclic type generation is caught at each step and yields
 * fewer or no elements instead of failing.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * To generate the complex type definition component
 */
class XSDComplexTypeDefinitionCreation extends AbstractRootXmlElementCreator {

	public XSDComplexTypeDefinitionCreation() {
	}

	public XmlElement[] createXmlElementForPart(Object component) {
		List<XmlElement> ret = getList();
		XSDComplexTypeDefinition complexTypeDefinition = (XSDComplexTypeDefinition) component;
		
		XSDTypeDefinition baseTypeDefinition = complexTypeDefinition.getBaseTypeDefinition();
		// Recurse only when the base is another complex type distinct from this one; a type that
		// is its own base would otherwise recurse without end.
		if ( null != baseTypeDefinition && baseTypeDefinition instanceof XSDComplexTypeDefinition && !baseTypeDefinition.equals(complexTypeDefinition))
		{
			ret.addAll(Arrays.asList(createXmlElementForPart(baseTypeDefinition)));
		}
		
		XSDComplexTypeContent content = getTool().getContent(
				complexTypeDefinition);

		ret.addAll(Arrays.asList(content!=null ? processContent(content, complexTypeDefinition) : processTypeWithoutContent(complexTypeDefinition)));

		return toArray(ret);
	}

	/**
	 * Handles a type with no content. A SOAP-encoded array becomes a single element for the type
	 * with no children, a simple base type becomes one element with default text, and any other
	 * base is generated once.
	 */
	private XmlElement[] processTypeWithoutContent(
			XSDComplexTypeDefinition complexTypeDefinition) {
		if (GenerationUtil.isSoapEncArray(complexTypeDefinition))
			return processArrayWithoutContent(complexTypeDefinition);
		
		/*
		 * <xsd:complexType name="GetClientID_Response">
    <xsd:paramspec name="getClientIDResult" documentation="No documentation available" optional="0" iscanonical="0" />
    <xsd:simpleContent>
      <xsd:extension base="xsd:string">
      </xsd:extension>
    </xsd:simpleContent>
	</xsd:complexType>
		 */
		
		if ( complexTypeDefinition.getBaseType() instanceof XSDSimpleTypeDefinition )
			return processSimpleTypeDefinition(complexTypeDefinition, (XSDSimpleTypeDefinition) complexTypeDefinition.getBaseType() );
		
		try {
			return getXmlElementsForType(complexTypeDefinition.getBaseType(), 1);
		} catch (CYCLIC_TYPE_GENERATION_Exception e) {
			return XML_ELEMENT_EMPTY_ARRAY;
		}
	}

	/**
	 * Any content that is not a simple type is cast to XSDParticle, so another content kind would
	 * throw ClassCastException.
	 */
	private XmlElement[] processContent(XSDComplexTypeContent content, 
			XSDComplexTypeDefinition complexTypeDefinition) {
		// For simple content the simple content type supplies the default text.
		return (content instanceof XSDSimpleTypeDefinition) ? 
				processSimpleTypeDefinition(complexTypeDefinition, (XSDSimpleTypeDefinition) content):
				processParticle((XSDParticle) content, complexTypeDefinition);
	}

	/**
	 * A particle whose required count is zero produces nothing. For a SOAP-encoded array, the
	 * term's elements are generated with that count and become children of one element for the
	 * array type. That element's attributes and namespaces are cleared before updateXmlElement
	 * applies the definition. If generation is cyclic, the wrapper is still returned, only without
	 * children.
	 */
	private XmlElement[] processParticle(XSDParticle content, XSDComplexTypeDefinition definition) {
		int count = 0;
		if ((count = GenerationUtil.countOccurenceRequired(content, getTool())) > 0) {
			if (GenerationUtil.isSoapEncArray(definition)) {
				XmlElement[] allTheChilds = XML_ELEMENT_EMPTY_ARRAY;
				try {
					allTheChilds = getXmlElementsForType(content.getTerm(),count);
				} catch (CYCLIC_TYPE_GENERATION_Exception e) {
				}
				XmlElement root = createXmlElement(definition);
				appendChilds(root, allTheChilds);
				DataModelXmlUtil.clearTheAttributesAndNameSpaces(root);
				updateXmlElement(definition, root);
				return toArray(root);
			}
			// Outside arrays, a cyclic term is dropped and the method falls through to the empty
			// result.
			try {
				return getXmlElementsForType(content.getTerm(), count);			
			}catch ( CYCLIC_TYPE_GENERATION_Exception e ) {}
		}

		return XML_ELEMENT_EMPTY_ARRAY;
	}

	private XmlElement[] processArrayWithoutContent(
			XSDComplexTypeDefinition definition) {
		return toArray(createXmlElement(definition));
	}

	private XmlElement[] processSimpleTypeDefinition(
			XSDComplexTypeDefinition complexTypeDefinition,
			XSDSimpleTypeDefinition xsdSimpleTypeDefinition) {
		XmlElement element = createXmlElement(complexTypeDefinition);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(SimpleTypeDefaultValues.getDefaultValue(xsdSimpleTypeDefinition), element);
		return toArray(element);
	}
}
