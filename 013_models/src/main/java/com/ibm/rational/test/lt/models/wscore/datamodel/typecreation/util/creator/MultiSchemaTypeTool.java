/*
 * Collects the type definitions and element declarations of several schemas into two lists and
 * answers lookups across all of them by namespace and name. When a component's own type or content
 * is null, getTypeDefinition and getContent search the lists for a same-named component that has
 * one, so definitions held in another schema can be reached. Each lookup scans in schema order and
 * returns the first match. The WSDL target namespace is only stored and returned.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

/**
 * This class measure a tool that extract data from a set of schema
 * */
public final class MultiSchemaTypeTool {
	/**
	 * @param xsdSchemas schemas to analyze
	 */
	public MultiSchemaTypeTool(XSDSchema[] xsdSchemas, String wsdlTargetNameSpace) {
		// The lists are filled in array order, which decides the match that each lookup finds
		// first.
		loadTypesAndElements(xsdSchemas);
		this.wsdlTargetNameSpace = wsdlTargetNameSpace;
	}

	/**
	 * Load all the element and all the types defined inside the document
	 * 
	 * @param xsdSchemas
	 */
	private void loadTypesAndElements(XSDSchema[] xsdSchemas) {
		for (int i = 0; i < xsdSchemas.length; i++) {
			allTheTypes.addAll(xsdSchemas[i].getTypeDefinitions());
			allTheElements.addAll(xsdSchemas[i].getElementDeclarations());
		}
	}

	public XSDTypeDefinition getTypeDefinition(XSDElementDeclaration xsdElementDeclaration) {
		XSDElementDeclaration returned = xsdElementDeclaration;
		returned = returned.getResolvedElementDeclaration();
		// The declaration's own type wins, and only a null type triggers the search across all
		// schemas, which can itself return null.
		return returned.getTypeDefinition() == null ? extractTypeDefinition(returned) : returned.getTypeDefinition();
	}

	public XSDComplexTypeContent getContent(XSDComplexTypeDefinition complexTypeDefinition) {
		return complexTypeDefinition.getContent() == null ? extractContentFromType(complexTypeDefinition) : complexTypeDefinition
				.getContent();
	}

	/**
	 * @return the wsdlTargetNameSpace
	 */
	public String getWsdlTargetNameSpace() {
		return wsdlTargetNameSpace;
	}

	private XSDComplexTypeContent extractContentFromType(XSDComplexTypeDefinition complexTypeDefinition) {
		XSDTypeDefinition xsdTypeDefinition = null;
		for (Iterator iter = allTheTypes.iterator(); iter.hasNext();) {
			xsdTypeDefinition = (XSDTypeDefinition) iter.next();
			// Only a complex type with non-null content is accepted; a same-named type without
			// content is skipped and the scan goes on.
			if (sameXmlNames(complexTypeDefinition, xsdTypeDefinition) && xsdTypeDefinition instanceof XSDComplexTypeDefinition) {
				if (((XSDComplexTypeDefinition) xsdTypeDefinition).getContent() != null) {
					return ((XSDComplexTypeDefinition) xsdTypeDefinition).getContent();
				}
			}
		}
		return null;
	}

	private XSDTypeDefinition extractTypeDefinition(XSDElementDeclaration xsdElementDeclaration) {
		XSDElementDeclaration resolvedElementDeclaration = xsdElementDeclaration.getResolvedElementDeclaration();
		XSDElementDeclaration currElementDecl = null;
		for (Iterator iter = allTheElements.iterator(); iter.hasNext();) {
			currElementDecl = (XSDElementDeclaration) iter.next();
			if (sameXmlNames(resolvedElementDeclaration, currElementDecl)) {
				if (currElementDecl.getType() != null) {
					return currElementDecl.getType();
				}
			}
		}
		return null;
	}

	public XSDConcreteComponent getComplexType(XSDTypeDefinition typeDefinition) {
		XSDTypeDefinition currTypeDef = null;
		for (Iterator iter = allTheTypes.iterator(); iter.hasNext();) {
			currTypeDef = (XSDTypeDefinition) iter.next();
			if (sameXmlNames(typeDefinition, currTypeDef)) {
				// Returns the complex type of the first same-named type that has one, or null when
				// none has.
				if (currTypeDef.getComplexType() != null) {
					return currTypeDef.getComplexType();
				}
			}
		}
		return null;
	}

	private boolean sameXmlNames(XSDNamedComponent o1, XSDNamedComponent o2) {
		if (o1 != null && o2 != null) {
			// When o1 has both a namespace and a name, both must equal o2's; when o1 has no
			// namespace, the names alone decide. For example, o1 named "Foo" with no namespace
			// matches o2 named "Foo" in any namespace. Two nulls match.
			if (o1.getTargetNamespace() != null && o1.getName() != null) {
				if (o1.getTargetNamespace().equals(o2.getTargetNamespace()) && o1.getName().equals(o2.getName())) {
					return true;
				}
				return false;
			} else {
				if (o1.getName() != null) {
					return o1.getName().equals(o2.getName());
				}
				return false;
			}
		} else if (o1 == null && o2 == null) {
			return true;
		} else
			return false;
	}

	public XSDElementDeclaration getOneRandomElement(XSDWildcard any) {
		XSDElementDeclaration currElem;
		for (Iterator iter = this.allTheElements.iterator(); iter.hasNext();) {
			currElem = (XSDElementDeclaration) iter.next();
			// Returns the first declaration, in load order, whose namespace the wildcard allows,
			// or null when none is allowed.
			if (any.allows(currElem.getTargetNamespace())) {
				return currElem;
			}
		}
		return null;

	}

	private List allTheTypes = new ArrayList();
	private List allTheElements = new ArrayList();
	private String wsdlTargetNameSpace;
}
