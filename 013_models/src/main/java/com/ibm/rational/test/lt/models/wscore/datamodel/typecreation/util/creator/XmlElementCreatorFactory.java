/*
 * Sends each XSD schema component to the creator that turns it into generated XmlElement samples,
 * and builds a named, namespaced element for a declaration with a given concrete type. The shared
 * INSTANCE holds style, encoding, the namespace map and the type tool. Each creator it hands out
 * is first loaded with these values by updateCreator, so the three setters must run before any
 * creation call. Creators in totalMap and the root creator are shared objects, so each lookup
 * overwrites their settings.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;
import org.eclipse.xsd.impl.XSDComplexTypeDefinitionImpl;
import org.eclipse.xsd.impl.XSDElementDeclarationImpl;
import org.eclipse.xsd.impl.XSDModelGroupDefinitionImpl;
import org.eclipse.xsd.impl.XSDModelGroupImpl;
import org.eclipse.xsd.impl.XSDSimpleTypeDefinitionImpl;
import org.eclipse.xsd.impl.XSDWildcardImpl;

public final class XmlElementCreatorFactory implements IXmlElementCreator {
	private XmlElementCreatorFactory() {
		super();
	}

	public static XmlElementCreatorFactory INSTANCE = new XmlElementCreatorFactory();

	public void setConfiguration(int style, int encoding) {
		this.style = style;
		this.encoding = encoding;
	}
	

	public void setNameSpacesScope(Map nameSpaces) {
		this.nameSpaces = nameSpaces;
	}

	/**
	 * With no concrete type, the result is the first element built for the declaration, or null if
	 * none is built.
	 */
	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createXmlElement(XSDElementDeclaration elementDeclaration, XSDTypeDefinition concreteType) {
		if(concreteType == null) {
			com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement[] elems = createXmlElementForPart(elementDeclaration);
			if(elems.length > 0)
				return elems[0];
				
			return null;
		}
		
		com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement element;
		// A simple concrete type starts from the element built for the declaration; any other type
		// starts from an empty element from DatamodelFactory.
		if (concreteType instanceof XSDSimpleTypeDefinition) {
			com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement[] elems = createXmlElementForPart(elementDeclaration);
			if(elems.length == 0)
				return null;
				
			element = elems[0];
		} else
			element = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) DatamodelFactory.eINSTANCE.createXmlElement();

		element.setName(elementDeclaration.getName());
		// nameSpaces must be set beforehand because it is read here without a null check; an
		// unmapped target namespace sets a null namespace.
		element.setNameSpace((String) nameSpaces.get(elementDeclaration.getTargetNamespace()));

		// Children are added before the type attribute below, so a SOAP-encoded array's arrayType
		// count includes them.
		if (concreteType instanceof XSDComplexTypeDefinition) {
			XmlElement[] children = createXmlElementForPart(concreteType);
			element.getChilds().addAll((Collection) Arrays.asList(children));
		}

		// concreteType is a type definition here, so this appends the xsi type attribute for that
		// type rather than for the declaration.
		XmlElementNameSpaceUtil.addFullyQualifiedType(concreteType, element, nameSpaces, typeTool);
		return element;
	}	
	
	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement[] createXmlElementForPart(Object component) {	
		if(component == null)
			return new com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement[0];
						
		IXmlElementCreator creator = null;
		// Declarations go to the shared root creator, each wildcard gets a new
		// XSDWildcardCreation, and anything else is looked up by its exact class.
		if (component instanceof XSDElementDeclaration)
			creator = getRootCreator();		
		else if(component instanceof XSDWildcard) {
			creator = new XSDWildcardCreation();
			updateCreator(creator);	
		} else
			creator = getCreatorForType(component);
			
		// The model's elements answer under the later model's name (the edit actions read it).
		XmlElement[] elements = creator != null ? creator.createXmlElementForPart(component) : new XmlElement[0];
		// Arrays.copyOf with the target array class retypes the result and throws
		// ArrayStoreException if an element is not of that type.
		return Arrays.copyOf(elements, elements.length, com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement[].class);
	}
	private IXmlElementCreator getCreatorForType(Object component) {
		return get(component);
	}
	private IXmlElementCreator getRootCreator() {
		IXmlElementCreator creator = ROOT_ELEMENT_CREATOR; // No need to create same object here
		updateCreator(creator);
		return creator;
	}
	private IXmlElementCreator get(Object component) {
		// The lookup uses the exact runtime class, so an unregistered class, including a subclass
		// of a registered one, gets null and a logged warning, which ends in an empty result.
		IXmlElementCreator creator = totalMap.get(component.getClass());
		if(creator == null) {
			LoggingUtil.INSTANCE.warning(component.getClass().getName(), this.getClass());		
		} else 
			updateCreator(creator);
		
		return creator;
	}

	private void updateCreator(IXmlElementCreator creator) {
		creator.setConfiguration(style, encoding);
		creator.setNameSpacesScope(nameSpaces);
		creator.setTypeTool(typeTool);		
	}

	public void setTypeTool(MultiSchemaTypeTool tool) {
		this.typeTool = tool;
	}	
	/****************************************************
	 *		Private Members
	 ****************************************************/		
	private static Map<Class<? extends Object>, IXmlElementCreator> totalMap = new HashMap<Class<? extends Object>, IXmlElementCreator>(10);	
	static {
		// One creator object per XSD implementation class, shared by every lookup.
		totalMap.put(XSDSimpleTypeDefinitionImpl.class, new XSDSimpleTypeDefinitionCreation());		
		totalMap.put(XSDElementDeclarationImpl.class, new XSDElementDeclarationCreation());
		totalMap.put(XSDComplexTypeDefinitionImpl.class, new XSDComplexTypeDefinitionCreation());
		totalMap.put(XSDModelGroupImpl.class, new XSDModelGroupCreation());
		totalMap.put(XSDModelGroupDefinitionImpl.class, new XSDModelGroupDefinitionCreation());		
		totalMap.put(XSDWildcardImpl.class, new XSDWildcardCreation());			
	}
	
	private final static IXmlElementCreator ROOT_ELEMENT_CREATOR = new XSDRootElementDeclarationCreation();

	private int style;
	private int encoding;
	private MultiSchemaTypeTool typeTool;
	private Map nameSpaces;	
}
