/*
 * Adds the xsi type attribute that names an element's schema type, using the caller's map from
 * namespace URI to prefix to qualify names. Element declarations are resolved, and their type is
 * found through the MultiSchemaTypeTool; type definitions are used directly. Anonymous types add
 * nothing. SOAP-encoded array types instead get an arrayType attribute and an Array type, both in
 * the SOAP encoding namespace, built from the element's current child count.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;

import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.xsd.XSDAttributeGroupContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDTypeDefinition;

final class XmlElementNameSpaceUtil {
	/**
	 * A component that is neither a declaration nor a type definition leaves the element
	 * unchanged.
	 */
	public static void addFullyQualifiedType(XSDNamedComponent component, XmlElement element, Map nameSpaces, MultiSchemaTypeTool tool) {
		XmlElement xmlElement = element;
		if (component instanceof XSDElementDeclaration) {
			XSDElementDeclaration decl = (XSDElementDeclaration) component;
			decl = decl.getResolvedElementDeclaration();
			setAttribute(nameSpaces, decl, xmlElement, tool);
		} else if (component instanceof XSDTypeDefinition) {
			XSDTypeDefinition definition = (XSDTypeDefinition) component;
			setAttribute(nameSpaces, definition, xmlElement);
		}

	}

	/**
	 * @param nameSpaces
	 * @param type
	 * @param xmlElement
	 */
	private static void setAttribute(Map nameSpaces, XSDTypeDefinition type, XmlElement xmlElement) {
		// A type without a name, such as an anonymous type, adds no attribute.
		if (type != null && type.getName() != null) {
			
			if(GenerationUtil.isSoapEncArray(type)) {				
				XSDAttributeGroupContent groupContent = GenerationUtil.extractAttributeGroupContentForSoapEncodedArray((XSDComplexTypeDefinition) type);
				if(groupContent != null) {
					QName name = GenerationUtil.getSoapEncodedQName(groupContent);								
					// For an item type whose local part is string and an element holding three
					// children, the arrayType value's local part is string[3], qualified with the
					// prefix mapped to the item type's namespace.
					DataModelXmlUtil.appendXmlAttribute(xmlElement, DataModelXmlUtil.getQualifiedName(getNameofNameSpaceFromURI(nameSpaces, "http://schemas.xmlsoap.org/soap/encoding/"), "arrayType"), DataModelXmlUtil.getQualifiedName(getNameofNameSpaceFromURI(nameSpaces, name.getNamespaceURI()), name.getLocalPart() + LEFT + xmlElement.getChilds().size() + RIGHT));
					DataModelXmlUtil.appendXmlAttribute(xmlElement, getAttributeName(nameSpaces, "http://www.w3.org/2001/XMLSchema-instance"), DataModelXmlUtil.getQualifiedName(getNameofNameSpaceFromURI(nameSpaces, "http://schemas.xmlsoap.org/soap/encoding/"), "Array"));
				}																	
			} else
				DataModelXmlUtil.appendXmlAttribute(xmlElement, getAttributeName(nameSpaces, "http://www.w3.org/2001/XMLSchema-instance"), getAttributeValue(nameSpaces, type));
		}
	}

	/**
	 * @param nameSpaces
	 * @param decl
	 * @param xmlElement
	 * @param tool
	 */
	private static void setAttribute(Map nameSpaces, XSDElementDeclaration decl, XmlElement xmlElement, MultiSchemaTypeTool tool) {		
			XSDElementDeclaration localDecl = decl;
			localDecl = localDecl.getResolvedElementDeclaration();
			XSDTypeDefinition type = tool.getTypeDefinition(localDecl);
			setAttribute(nameSpaces, type, xmlElement);
	}


	private static String getAttributeName(Map nameSpaces, String nameSpace) {
		String val = getNameofNameSpaceFromURI(nameSpaces, nameSpace);
		return DataModelXmlUtil.getQualifiedName(val, "type");
	}

	private static String getAttributeValue(Map nameSpaces, XSDNamedComponent component) {
		String val = getNameofNameSpaceFromURI(nameSpaces, getTargetNameSpace(component));
		return DataModelXmlUtil.getQualifiedName(val, component.getName());

	}

	/**
	 * Returns null for a null URI, the mapped prefix when one exists, and an empty string for an
	 * unmapped URI, so callers can tell a missing URI from an unmapped one.
	 */
	public static final String getNameofNameSpaceFromURI(Map uriToNames, String uri) {
		if (uri == null)
			return null;

		String value = (String) uriToNames.get(uri);

		return value == null ? "" : value;
	}

	/**
	 * Unlike getNameofNameSpaceFromURI, this returns null for an unmapped URI.
	 */
	static String getNameSpace(String targetURI, Map uriToValue) {
		return (String) uriToValue.get(targetURI);
	}

	public static String getTargetNameSpace(XSDNamedComponent component) {
		return component.getTargetNamespace();
	}	
	/**
	 * These brackets enclose the child count in a SOAP-encoded arrayType value.
	 */
	public static final String LEFT = "["; //$NON-NLS-1$
	public static final String RIGHT = "]"; //$NON-NLS-1$
}
