/*
 * Decides, from integer encoding and generation codes, how XML elements for WSDL messages are
 * shaped, and fills those elements from XSD schema data. updateXmlElement first sets the namespace
 * prefix or the fully qualified type. It then adds each required attribute of the component's
 * complex type, walking attribute groups recursively and declaring a generated xmlns prefix when
 * the element has none for the attribute's namespace. Other helpers walk base-type chains, read
 * minimum occurrence counts and parse a SOAP-encoded arrayType value into its item QName and
 * dimension count.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.xsd.XSDAttributeGroupContent;
import org.eclipse.xsd.XSDAttributeGroupDefinition;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

public final class GenerationUtil {
	private GenerationUtil() {

	}
	/**
	 * @param encoding
	 * @return if the prefix is required on the element name
	 */
	static boolean isPrefixRequiredOnElement(int encoding) {
		return needsPrefixOnElement(encoding);
	}

	public static boolean needsToCreateTheMethodCall(int generation) {
		// Generation value 2 is the only one that returns true, and isRPCStyle tests the same
		// value.
		if (generation == 2) {
			return true;
		}
		return false;
	}

	private static boolean needsPrefixOnElement(int encoding) {
		// Encoding 0 is the only value that asks for a prefix on the element, and encoding 1 the
		// only one that asks for fully qualified types, so an encoding triggers at most one of the
		// two.
		return encoding == 0 ? true : false;
	}

	public static boolean needsFullyqualifiedTypesInElements(int encoding) {
		return encoding == 1 ? true : false;
	}

	public static boolean isEncodedLiteral(int encodedString) {
		return encodedString == 0 ? true : false;
	}

	public static boolean isRPCStyle(int generation) {
		return generation == 2 ? true : false;
	}

	public static boolean isAComplexTypeDefinitionWithASimpleTypeIn(XSDTypeDefinition typeDefinition) {
		// A complex type whose base is a simple type returns true, while a complex type based on
		// another complex type returns false.
		if (typeDefinition instanceof XSDComplexTypeDefinition &&
				((XSDComplexTypeDefinition) typeDefinition).getBaseTypeDefinition() instanceof XSDSimpleTypeDefinition) {
			return true;
		}
		return false;
	}

	public static void updateXmlElement(XSDNamedComponent comp, XmlElement elt, int encoding, Map uriToNames, MultiSchemaTypeTool tool) {
		updateXmlElementOnly(comp, elt, encoding, uriToNames, tool);
		setAttributes(comp, elt);
	}

	/**
	 * Set the namespace and attribute for the WSDL's sake Without any attributes
	 * 
	 * @param comp
	 * @param elt
	 * @param encoding
	 * @param uriToNames
	 * @param tool
	 */
	public static void updateXmlElementOnly(XSDNamedComponent comp, XmlElement elt, int encoding, Map uriToNames, MultiSchemaTypeTool tool) {
		// add the prefix if required, and if in the good XML element context
		if (isPrefixRequiredOnElement(encoding) && componentRefersToXmlElement(comp, elt)) {
			// The prefix name is looked up in uriToNames from the component's target namespace,
			// and it is set only when the element's name equals the component's name; otherwise
			// elt keeps its namespace.
			elt.setNameSpace(XmlElementNameSpaceUtil.getNameofNameSpaceFromURI(uriToNames,
					XmlElementNameSpaceUtil.getTargetNameSpace(comp)));
		}
		// This step is independent of the prefix step: with encoding 1 only this one runs, and
		// with encoding 0 only the prefix one runs.
		if (needsFullyqualifiedTypesInElements(encoding)) {
			XmlElementNameSpaceUtil.addFullyQualifiedType(comp, elt, uriToNames, tool);
		}
	}

	private static void setAttributes(XSDNamedComponent xsdNamedComponent, XmlElement xmlElement) {
		XSDComplexTypeDefinition xsdCplxTypeDef = null;
		// Attributes come only from a complex type, either the type of an element declaration
		// after resolving a ref or a complex type definition itself; any other component leaves
		// the element untouched.
		if (xsdNamedComponent instanceof XSDElementDeclaration) {
			XSDElementDeclaration xsdEltDecl = (XSDElementDeclaration) xsdNamedComponent;
			xsdEltDecl = xsdEltDecl.getResolvedElementDeclaration();
			if (xsdEltDecl.getTypeDefinition() instanceof XSDComplexTypeDefinition) {
				xsdCplxTypeDef = (XSDComplexTypeDefinition) xsdEltDecl.getTypeDefinition();
			}
		} else if (xsdNamedComponent instanceof XSDComplexTypeDefinition) {
			xsdCplxTypeDef = (XSDComplexTypeDefinition) xsdNamedComponent;
		}

		if (xsdCplxTypeDef != null) {
			// Attribute uses are processed in order, and nested attribute group definitions are
			// flattened by processAttributeGroupDefinition, which recurses the same way.
			for (Iterator iter = xsdCplxTypeDef.getAttributeUses().iterator(); iter.hasNext();) {
				Object o = iter.next();
				if (o instanceof XSDAttributeUse) {
					processAttributeUse((XSDAttributeUse) o, xmlElement);
				} else if (o instanceof XSDAttributeGroupDefinition) {
					processAttributeGroupDefinition((XSDAttributeGroupDefinition) o, xmlElement);
				}
			}
		}
	}

	private static void processAttributeUse(XSDAttributeUse xsdAttributeUse, XmlElement xmlElement) {
		// in case of addition of one attribute
		XmlElement attributeRelatedElement = xmlElement;
		// Optional attributes are skipped, so only required ones appear on the generated element.
		if (xsdAttributeUse.isRequired()) {
			String targetNameSpace = xsdAttributeUse.getAttributeDeclaration().getTargetNamespace();
			String targetNameSpacePrefix = null;
			if (targetNameSpace != null) {
				// If the element already maps the namespace to a non-empty prefix, that prefix is
				// reused; otherwise a new one is declared on the element as xmlns:prefix before
				// the attribute is added.
				if (needToGenerateAPrefix(attributeRelatedElement, targetNameSpace)) {
					targetNameSpacePrefix = generateAPrefix(targetNameSpace);
					DataModelXmlUtil.appendXmlNameSpace(attributeRelatedElement,
							new StringBuilder("xmlns:").append(targetNameSpacePrefix).toString(), targetNameSpace);
				} else {
					targetNameSpacePrefix = attributeRelatedElement.getPrefixFromURI(targetNameSpace);
				}
			}
			// Without a target namespace the attribute gets its bare name, otherwise the name
			// becomes prefix:name.
			String attributeName = (targetNameSpacePrefix == null ? xsdAttributeUse.getAttributeDeclaration().getName() : new StringBuilder(
					targetNameSpacePrefix).append(":").append(xsdAttributeUse.getAttributeDeclaration().getName()).toString());
			DataModelXmlUtil.appendXmlAttribute(attributeRelatedElement, attributeName,
			                                    getAttributeDefaultValue(xsdAttributeUse));
		}
	}

	private static boolean needToGenerateAPrefix(XmlElement attributeRelatedElement, String targetNameSpace) {
		String prefixFromURI = attributeRelatedElement.getPrefixFromURI(targetNameSpace);
		if (prefixFromURI == null || "".equals(prefixFromURI)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a prefix from the hash code of the whole namespace
	 */
	private static String generateAPrefix(String targetNameSpace) {
		// For example, a namespace whose hashCode is 255 gives "nsff", and the same namespace
		// string always gives the same prefix.
		return "ns" + Integer.toHexString(targetNameSpace.hashCode());

	}

	public static String getAttributeDefaultValue(XSDAttributeUse attributeUse) {
		// A set default or fixed constraint supplies its lexical value, and any other attribute
		// gets the placeholder "value".
		if (attributeUse.isSetConstraint() && attributeUse.getConstraint() != null) {
			return attributeUse.getLexicalValue();
		}
		return "value";
	}

	private static void processAttributeGroupDefinition(XSDAttributeGroupDefinition xsdAttributeGroupDefinition, XmlElement xmlElement) {
		// A reference is first resolved, so that its attribute uses are read from the definition
		// it points to.
		if (xsdAttributeGroupDefinition.isAttributeGroupDefinitionReference()) {
			xsdAttributeGroupDefinition = xsdAttributeGroupDefinition.getResolvedAttributeGroupDefinition();
		}
		for (Iterator iter = xsdAttributeGroupDefinition.getAttributeUses().iterator(); iter.hasNext();) {
			Object o = iter.next();
			if (o instanceof XSDAttributeUse) {
				processAttributeUse((XSDAttributeUse) o, xmlElement);
			} else if (o instanceof XSDAttributeGroupDefinition) {
				processAttributeGroupDefinition((XSDAttributeGroupDefinition) o, xmlElement);
			}
		}
	}

	private static boolean componentRefersToXmlElement(XSDNamedComponent comp, XmlElement elt) {
		// Only plain names are compared, so namespaces play no part in the match.
		return comp.getName().equals(elt.getName()) ? true : false;
	}

	static int countOccurenceRequired(XSDConcreteComponent comp, MultiSchemaTypeTool tool) {
		int returned = 0;
		// A particle gives its minOccurs directly, for example minOccurs 0 gives 0.
		if (comp instanceof XSDParticle) {
			returned = ((XSDParticle) comp).getMinOccurs();
		} else if (comp instanceof XSDElementDeclaration) {
			XSDElementDeclaration element = (XSDElementDeclaration) comp;
			element = element.getResolvedElementDeclaration();
			XSDTypeDefinition typeDef;
			// The element's type is found through the tool, which can fall back to another schema;
			// with no type found, or no complex type known to the tool, the count is 1.
			typeDef = tool.getTypeDefinition(element);
			if(typeDef==null){
				return ONE_ELEMENTS;
			}
			if (tool.getComplexType(typeDef) != null) {
				// The recursion returns minOccurs when the tool's component is a particle, and 1
				// otherwise.
				returned = countOccurenceRequired(tool.getComplexType(typeDef), tool);
			} else {
				returned = ONE_ELEMENTS;
			}
		} else {
			returned = ONE_ELEMENTS;
		}
		return returned;
	}

	public static boolean isSoapEncArray(XSDTypeDefinition type) {
		XSDTypeDefinition currType = type;
		if (currType != null) {
			// Walks up the base types and returns true at the first type named Array in the SOAP
			// encoding namespace; it stops with false at a root type.
			do {
				String ns = currType.getTargetNamespace();
				String name = currType.getName();
				if ("http://schemas.xmlsoap.org/soap/encoding/".equals(ns) && "Array".equals(name)) {
					return true;
				} else if (isRootTypeDefinition(currType)) {
					return false;
				}
				currType = currType.getBaseType();
			} while (currType != null);
		}
		return false;
	}

	static boolean isXSDBuiltInTypeDefinition(XSDTypeDefinition typeDefinition) {
		if (typeDefinition == null) {
			return false;
		}
		String nameSpace = typeDefinition.getTargetNamespace();
		if (nameSpace != null && SOAPConstant.isAnXsdUri(nameSpace)) {
			return true;
		}
		return false;
	}

	static XSDTypeDefinition getBaseBuiltInTypeDefinition(XSDTypeDefinition typeDefinition) {
		XSDTypeDefinition Definition = typeDefinition;
		// Climbs base types until one lies in an XSD namespace, returning the input itself when it
		// is already built-in and null when the chain ends without one.
		while (!isXSDBuiltInTypeDefinition(Definition) && Definition != null) {
			Definition = Definition.getBaseType();

		}
		return Definition;
	}

	static boolean isRootTypeDefinition(XSDTypeDefinition currType) {
		if (currType == null) {
			return true;
		}
		XSDTypeDefinition baseType = currType.getBaseType();
		// A missing base, or a base with the same namespace and name (where two nulls count as
		// equal), marks the top of the chain; this ends the walk in isSoapEncArray on a type that
		// is its own base.
		if (baseType == null) {
			return true;
		}
		String nsCurr = currType.getTargetNamespace();
		String nsBase = baseType.getTargetNamespace();
		String nameCurr = currType.getName();
		String nameBase = baseType.getName();
		boolean isSameNS = false;
		boolean isSameName = false;
		if (nsCurr == null && nsBase == null) {
			isSameNS = true;
		} else if (nsCurr != null && nsBase != null && nsCurr.equals(nsBase)) {
			isSameNS = true;
		}
		if (nameCurr == null && nameBase == null) {
			isSameName = true;
		} else if (nameCurr != null && nameBase != null && nameCurr.equals(nameBase)) {
			isSameName = true;
		}
		if (isSameNS && isSameName) {
			// If namespace and name are the same
			return true;
		}
		return false;
	}

	public static XSDAttributeGroupContent extractAttributeGroupContentForSoapEncodedArray(XSDComplexTypeDefinition definition) {
		XSDAttributeGroupContent attrContent = null;

		List xsdAttrContents = definition.getAttributeContents();
		// Returns the first attribute content whose DOM element carries arrayType in the given
		// namespace, or null when none does.
		for (Iterator itXsdAttrContent = xsdAttrContents.iterator(); itXsdAttrContent
		.hasNext();) {
			attrContent = (XSDAttributeGroupContent) itXsdAttrContent.next();
			org.w3c.dom.Element elt = attrContent.getElement();
			org.w3c.dom.Attr arrayTypeAttr = elt.getAttributeNodeNS("http://schemas.xmlsoap.org/wsdl/", "arrayType");
			if (arrayTypeAttr != null) {
				return attrContent;
			}
		}
		return null;
	}

	public static QName getSoapEncodedQName(XSDAttributeGroupContent attrContent) {
		org.w3c.dom.Element elt = attrContent.getElement();
		QName returned = null;
		String arrayTypeAttrValue = elt.getAttributeNS("http://schemas.xmlsoap.org/wsdl/", "arrayType");
		if (arrayTypeAttrValue != null) {
			// Example: "xsd:string[]" gives colon 3, the prefix "xsd" resolved through the
			// schema's prefix map, and the local name "string" taken between the colon and "[".
			// Without a colon, the prefix is null and the name starts at index 0.
			int colon = arrayTypeAttrValue.indexOf(":");
			String nsPrefix = colon > 0 ? arrayTypeAttrValue.substring(0, colon) : null;
			String soapEncArrayTypeNamespaceURI = attrContent.getSchema().getQNamePrefixToNamespaceMap()
			.get(nsPrefix);

			int dimensionIndex = arrayTypeAttrValue.indexOf("[");
			String soapEncArrayTypeLocalName = arrayTypeAttrValue.substring(colon + 1, dimensionIndex);
			returned = new QName(soapEncArrayTypeNamespaceURI, soapEncArrayTypeLocalName);
		}

		return returned;
	}

	/**
	 * The item type of a SOAP-encoded array type's local name: "string[][]" or "string[5]" gives
	 * "string"; a name without "[" is returned as it is.
	 */
	public static String getArrayElementType(String arrayTypeLocalName) {
		int dimensionIndex = arrayTypeLocalName.indexOf("[");
		return dimensionIndex < 0 ? arrayTypeLocalName : arrayTypeLocalName.substring(0, dimensionIndex);
	}

	static int getSoapEncodedDimensions(XSDAttributeGroupContent attrContent) {
		int soapEncArrayDimension = 0;

		org.w3c.dom.Element elt = attrContent.getElement();
		String arrayTypeAttrValue = elt.getAttributeNS(
		                                               "http://schemas.xmlsoap.org/wsdl/", "arrayType");
		if (arrayTypeAttrValue != null) {
			// Everything from the first "[" onward is read in steps of two characters.
			int dimensionIndex = arrayTypeAttrValue.indexOf("[");
			String dimensionString = arrayTypeAttrValue.substring(dimensionIndex, arrayTypeAttrValue
					.length());
			// Increment by 2: each dimension is a "[]" pair
			for (int j = 0; j < dimensionString.length() - 1; j++, j++) {
				// Example: "xsd:string[][]" gives "[][]" and a count of 2, while "xsd:string[5]"
				// gives "[5]", whose second character is not "]", so 0 is returned.
				if (dimensionString.charAt(j) == ("["
                        .charAt(0))
                        && dimensionString.charAt(j + 1) == ("]"
                                .charAt(0))) {
					++soapEncArrayDimension;
				} else {
					return 0;
				}
			}
		}

		return soapEncArrayDimension;

	}

	/**
	 * This default count is used by countOccurenceRequired when no minOccurs applies.
	 */
	private static final int ONE_ELEMENTS = 1;
	private static final String LEFT = "[";
	private static final String RIGHT = "]";
}
