package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDNamedElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.StringUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.XMLName;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The XSDAttribute class is the internal XSDAttribute representation of an Rhapsody IRPAttribute.
 * IRPAttribute is characterized by a name and a type represented by a SimpleType.
 * When iterating over the IRPAttributes of an IRPClass to add the corresponding XSDAttribute(created from the IRPAttribute) 
 * to the right XSDComplexType(created from the IRPClass), the attribute must find the right XSDSimpleType as value of base.
 * Then the attribute needs also the reference of it owner complexType so that it can successfully resolve the
 * rhpAttributeType since the latter must be added to the correct IRPClass.
 */

public class XSDAttribute extends XSDNamedElement
{ 
	//XSD tag type.
	protected final String ATTRIBUTE_XSD_TAG_TYPE = "attribute";	
	
	//Attribute of type IRPAttribute to be newly created when processing XSDAttribute.
	protected IRPAttribute createdRhpAttribute = null;
	
	//Resolved value of attribute
	protected boolean resolved = false;
	
	//Attribute type name, offcourse associated with a namespace prefix.	
	protected String typeFullName 	= null;	
	/**
	 * typeLocalName has no prefix; typeFullName adds "namespace:" when a namespace is known, e.g.
	 * "tns:Price".
	 */
	protected String typeLocalName	= null;
	protected String typeNamespace 	= "";
	
	//The base type of this attribute that must be a simple type.
	protected XSDSimpleType base = null;
	//The created attribute must be resolved so  that it can belong to some complexType
	//as an IRPAttribute, this reference is to know that complexType
	protected XSDComplexType ownerType = null;
		
	/**
	 * Creates an XSDAttribute using an xsdNode.
	 * 
	 * @param Node node.
	 * @param XSDBasicElement owner.
	 * @param boolean withDescendents.
	 * @param XSDComplexType ownerType is to know that complexType
	 */
	public XSDAttribute(Node node, 
			            XSDBasicElement owner,
			            boolean withDescendents,
			            XSDComplexType ownerType) 
	{
		super(node, owner, withDescendents);
		setOwnerType(ownerType);
	}
		
	/**
	 * Creates an XSDAttribute from an IRPAttribute.
	 * 
	 * @param IRPAttribute rhpAttribute
	 * @param XSDBasicElement owner.
	 * @param boolean withDescendents.
	 * @param XSDComplexType ownerType is to know that complexType
	 */
	public XSDAttribute(IRPAttribute rhpAttribute,
			            XSDBasicElement owner,
			            boolean withDescendents,
			            XSDComplexType ownerType) 
	{
		super(rhpAttribute, owner, withDescendents);
		setOwnerType(ownerType);
		xsdTagType = ATTRIBUTE_XSD_TAG_TYPE;
	}
	

	/**
	 * Creates an xsd Attribute element based on the current IRPAttribute element.
	 * 
	 * @param Node ownerElement refers to a complexType xsd element.
	 */
	public Node exportFromRhapsody(Node ownerElement) 
	{
		Node res = null;
		
		// A null owner element exports nothing and returns null; DOM errors are logged and also
		// give null.
		if (ownerElement != null)
		{
			try 
			{
				//Create an xsd Attribute Element.
				Element attributeElement = genXSDElement();
				// xsdNode is updated before the annotation and blobs are exported, because
				// exportAnnotation takes no node argument.
				xsdNode = attributeElement;

				//Populate the Element with proper values.
				//Name.
				attributeElement.setAttribute("name", name);

				//Add type Attributes.
				attributeElement.setAttribute("type", typeFullName);
				
				//Add the current Attribute.
				ownerElement.appendChild(attributeElement);
				
				//Export the annotation own by this element.		
				exportAnnotation();

				//Export the blobs
				exportBlobsFromRhapsody(attributeElement);
				
				res = attributeElement;
			} 
			catch (DOMException e) 
			{
				String errorMessage = e.getMessage();

				RhapsodyUtils.writeToOutputWindow("Log","Failed to create xsd:attribute element due to the following error: "
								+ errorMessage + "\n");
			}
		}		
		
		return res;
	}
	
	/**
	 * Imports the content of the the current xsd attribute to a new a new IRPAttribute element in Rhapsody and 
	 * places it to owner.
	 * 
	 * @param IRPModelElement owner
	 */
	public IRPModelElement importToRhapsody(IRPModelElement owner) 
	{
		// Only IRPClass owners get an attribute; any other owner returns the current
		// createdRhpAttribute, which is null unless an earlier call set it.
		if (owner instanceof IRPClass)
		{
			//Owner is a IRPClass.
			IRPClass ownerClass = (IRPClass) owner;
			
			//Add a new IRPAttribute.
			createdRhpAttribute = ownerClass.addAttribute(name);
			// Both fields refer to the new attribute; resolveInRhapsody later requires both to be
			// non-null.
			rhpElement = (IRPModelElement) createdRhpAttribute;
						
			//Add the annotation and the extensions.
			importAnnotation();
					createdRhpAttribute.addStereotype ("XSDAttribute", "Attribute");
					//Import the blobs
					importBlobsToRhapsody(createdRhpAttribute);

		}	
		
		return createdRhpAttribute;
	}
		
	/**
	 * Child nodes of an attribute are kept as blobs.
	 * 
	 * @param Node childNode.
	 */
	public void initChildNode(Node childNode) 
	{ 
		initXsdBlob(childNode);
	}

	/**
	 * Attributes are not put in the "other" <rhpElement, trasElement> map.
	 * 
	 * @param Node childNode.
	 */
	public void putInOtherToTransElementMap(Node attributeNode)
	{}
	
	/**
	 * Initializes the current XSDAttribute from a an existing Attribute in Rhapsody.
	 */
	protected void initFromRhpElement() 
	{
		super.initFromRhpElement();
		
		IRPAttribute rhpAttribute = (IRPAttribute)rhpElement;
		
		//Get the Attribute name.
		name = rhpAttribute.getName();
		
		//Get the Attribute type.
		IRPClassifier typeClassifier = rhpAttribute.getType();
		// Precondition: the Rhapsody attribute has a type.
		String typeName = typeClassifier.getName();
		// The XSD prefix is stripped first. A "namespace" tag on the type then gives e.g.
		// "tns:Price"; without the tag the bare local name is used.
		typeLocalName = StringUtils.dropPrefix(typeName, XSDBasicType.XSDPrefix);
		typeFullName =  typeLocalName;
		IRPTag rhpTag = typeClassifier.getTag("namespace");
		
		if (rhpTag != null)
		{
			typeNamespace = rhpTag.getValue();
			typeFullName = typeNamespace + ":" + typeLocalName; 
		}
	}
	
	/**
	 * Initializes the current XSDAttribute from the xsdNode.
	 */
	protected void initFromXsdNode() 
	{
		super.initFromXsdNode();
		
		//Init attributes.
		NamedNodeMap attrMap = xsdNode.getAttributes();

		//Attribute name.
		Node nameNode = attrMap.getNamedItem("name");
		// A missing name or type attribute leaves the field as it was.
		if (nameNode != null)
		{
			name = nameNode.getNodeValue();
		}

		//Attribute type.
		Node typeNode = attrMap.getNamedItem("type");
		if (typeNode != null)
		{
			typeFullName = typeNode.getNodeValue();
			// "xs:string" gives local part "string"; the prefix becomes the namespace that
			// resolveInRhapsody writes as the "namespace" tag.
			XMLName xmlName = new XMLName(typeFullName);
			typeLocalName = xmlName.getLocalPart();
			namespace = xmlName.getNamespace();
		}
	}
	
	public void resolve() 
	{
		Object obj = null;
		
		// Once resolved, later calls do nothing. An unresolved attribute is tried again on each
		// call and reported on standard output.
		if (!resolved)
		{	
			// Attributes read from XSD have no Rhapsody element yet, so their type is looked up by
			// local name; attributes from Rhapsody use their type classifier.
			if (rhpElement == null)
			{
				obj = findTransElementFromOtherElement(typeLocalName);
			}
			else
			{
				IRPAttribute rhpAttribute = (IRPAttribute)rhpElement;
				IRPClassifier typeClass = (IRPClassifier)rhpAttribute.getType();
				
				if (typeClass != null)
				{
					obj = findTransElementFromRhpElement(typeClass);
				}
			}
			
			// Only a simple type can be a base; a complex type, or no match, leaves the attribute
			// unresolved.
			if (obj != null && obj instanceof XSDSimpleType) 
			{
				XSDSimpleType xsdSimpleType =  (XSDSimpleType)obj;
				setBase(xsdSimpleType);
				resolved = true;
			}
			else
			{
				System.out.println("attribute " + this.getName() + " is unresolved !");
			}
		}
			
		
	}
	
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) 
	{
		IRPModelElement res = null;
		
		//Set the type of this IRPAttribute to the Rhapsody element of the base of this attribute.
		if (ownerType != null && rootElement != null)
		{
			//Resolve base.
			IRPModelElement baseElement = base.getRhpElement();
			
			// base must already be set by a successful resolve(). The type is set only for an
			// imported attribute whose base maps to a Rhapsody class; otherwise null is returned.
			if (rhpElement != null && createdRhpAttribute != null && baseElement instanceof IRPClass ) 
			{
				IRPClass baseClass = (IRPClass)(baseElement);
				createdRhpAttribute.setType(baseClass);
				
				// The tag is written only for prefixed types, and an existing tag is reused rather
				// than duplicated.
				if (namespace.length() > 0)
				{
					IRPTag rhpTag = createdRhpAttribute.getTag("namespace");
					if (rhpTag == null)
					{
						rhpTag = (IRPTag)createdRhpAttribute.addNewAggr("Tag", "namespace");
					}
					rhpTag.setValue(namespace);
				}
				res = createdRhpAttribute;
			}	
		}
		
		return res;		
	}
		

	public void resolveInTargetModel() 
	{}
	
	public final String getATTRIBUTE_XSD_TAG_TYPE() 
	{
		return ATTRIBUTE_XSD_TAG_TYPE;
	}
	
	public boolean getResolved() 
	{
		return resolved;
	}

	public void setResolved(boolean newResolved) 
	{
		resolved = newResolved;
	}

	public XSDSimpleType getBase() 
	{
		return base;
	}

	public void setBase(XSDSimpleType newBase) 
	{
		base = newBase;
	}
	
	public XSDComplexType getOwnerType() 
	{
		return ownerType;
	}

	public void setOwnerType(XSDComplexType newOwnerType) 
	{
		ownerType = newOwnerType;
	}
	
}
