package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.StringUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.XMLName;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents a simple type list object.
 * It is used to represent an xsd:list tag as well 
 * as an association with XSDList stereotype. The tagged values and documentation
 * are stored within the association that represents the list element, and in the
 * xsd element they are created as children of the xsd:list tag.
 * 
 */
public class XSDList extends XSDBasicElement {
	
	/** XSD tag type of list */
	protected final String LIST_XSD_TAG_TYPE = "list";
	/** The actual type of the list items. */
	protected String itemTypeName = "";
	/** The namespace of the list items type */
	protected String itemTypeNamespace = "";
	/** Flag indicating whether this list has already been resolved */
	protected boolean resolved = false;
	/** The actual element that represents the type of list members */
	protected XSDSimpleType listElementsType;
	

	
	/**
	 * XSDList constructor. Simply
	 * calls the parent "XSDBasicElement" constructor with isAuxiliary=false.
	 * @param node the node entity
	 * @param owner the owner of this XSD entity.
	 */
	public XSDList(Node node, XSDBasicElement owner) {
		super(node, owner, false);
	}
	
	/**
	 * XSDList constructor. Simply
	 * calls the parent "XSDBasicElement" constructor.
	 * @param rhpElement the Rhapsody entity
	 * @param theXSDOwner the owner of this XSD entity.
	 */
	public XSDList(IRPRelation rhpElement, XSDBasicElement theXSDOwner) {
		super(rhpElement, theXSDOwner, false);
		xsdTagType = LIST_XSD_TAG_TYPE;
	}

	/**
	 * Exports XSD list from Rhapsody as an xsd:list element under the
	 * given owner node.
	 * @param xsdSchemaNode the owner node
	 * @return the Node representing the list
	 */
	public Node exportFromRhapsody(Node xsdSchemaNode) {
		Node listNode = null;
		// Assert schemaNode is not null
		if (xsdSchemaNode == null) {
			return listNode;
		}
		// Create new list Element
		try {
			Element newListElement = genXSDElement();
			// xsdNode must point to the new element before the annotation is exported.
			// resolveInTargetModel later writes itemType onto this same element.
			xsdNode = newListElement;
			
			// Add documentation
			exportAnnotation();
		
			// Add element to schema tree
			xsdSchemaNode.appendChild(newListElement);
			
			// Export blob from Rhapsody to target XSD tree
			exportBlobsFromRhapsody(newListElement);
			
			// The result stays null if any DOM step above throws.
			listNode = newListElement;
		} catch (DOMException domE) {
			String errorMsg = domE.getMessage();
			RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:list element due to the following error: " + errorMsg + "\n");
		}
		return listNode;
	}
	
	/**
	 * Do nothing, since the XSD list should be imported as part of the owner import
	 * operation.
	 */
	public IRPModelElement importToRhapsody(IRPModelElement owner) {
		// Do nothing
		return null;
	}

	/**
	 * Read initialization data from Rhapsody tree. 
	 * It fills in the rhp Sub elements from the leaves.
	 */
	protected void initFromRhpElement() {
		// Init from parent RhpElement
		super.initFromRhpElement();
		
		// Init from current element
		// Get the rhp Association of this XSDList
		IRPRelation rhpAssoc = (IRPRelation)rhpElement;
		// The association's target class gives the item type. Its name, with
		// XSDSimpleType.XSDPrefix dropped, is what resolve() looks up by name.
		IRPClassifier ofClass = rhpAssoc.getOfClass();
		if (ofClass != null) {
			String className = ofClass.getName();
			// Get the itemType
			itemTypeName = StringUtils.dropPrefix(className, XSDSimpleType.XSDPrefix);
			
			// Get the list namespace if the namespace tag exists
			IRPTag namespaceTag = rhpAssoc.getTag("namespace");
			// With no namespace tag, itemTypeNamespace stays empty.
			if (namespaceTag != null) {
				itemTypeNamespace = namespaceTag.getValue();
			}
		}
	}

	/**
     * Read initialization data from the xsd root tree. 
     * It fills in the xsd Sub elements from the leaves.
     */
	protected void initFromXsdNode() {
		// Init from parent XsdNode
		super.initFromXsdNode();
		
		// Init from current element
		NamedNodeMap attMap = xsdNode.getAttributes();
		// Get the item type of the list members
		Node memberTypeNode = attMap.getNamedItem("itemType");
		// With no itemType attribute, itemTypeName stays empty.
		if (memberTypeNode != null) {
			String nodeValue = memberTypeNode.getNodeValue();
			// Extract the localPart and namespace
			XMLName memberTypeXmlName = new XMLName(nodeValue);
			itemTypeNamespace = memberTypeXmlName.getNamespace();
			itemTypeName = memberTypeXmlName.getLocalPart();
		}
	}

	@Override
	public void initChildNode(Node childNode) {
		initXsdBlob(childNode);
	}

	@Override
	public void putInOtherToTransElementMap(Node node) {
		// Do nothing
	}

	public void resolve() {
		Object resolvedElement = null;
		if (!resolved) {
			// This is a newly imported list generated from Rhapsody, need to find
			// its actual member
			if (rhpElement == null && itemTypeName.length() != 0) {
				// An element built from an XSD node has no Rhapsody element. Its item type is
				// searched first among the translated elements, then among the profile types.
				resolvedElement = findTransElementFromOtherElement(itemTypeName);

				if (resolvedElement == null) {
					// Check if the list member type is an XSD profile type
					XSDProfile xsdProfile = XSDProfile.instance();
					if (xsdProfile != null) {
						// instance() builds the profile on first use, so this may walk the whole
						// profile model.
						resolvedElement = xsdProfile.findType(itemTypeName);
					}
				}
			} else if (rhpElement != null) {
				// This is an already existing element, need to find its actual member according
				// to the XSDSimpleType that it represents. This is done by "associating"
				// to the XSDSimpleType
				IRPRelation rel = (IRPRelation)rhpElement;
		        IRPClassifier ofClass = rel.getOfClass();
		        
		        if (ofClass != null) {
		        	// Find the simple type which is fully resolved
		        	resolvedElement =  findTransElementFromRhpElement(ofClass);
		        }
			}
	        // instanceof also rejects null. A profile type that is not an XSDSimpleType leaves
	        // listElementsType unchanged.
	        if (resolvedElement instanceof XSDSimpleType) {
	        	// This is the simple type that was already resolved and
	        	// this list will use it as its list elements type
	        	XSDSimpleType xsdSimpleType = (XSDSimpleType)resolvedElement;
	        	setListElementsType(xsdSimpleType);
	        }
		}
	}
	
	
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
		IRPModelElement listRelation = null;
		
		if (listElementsType == null || rootElement == null ||
			!(listElementsType.getRhpElement() instanceof IRPClass) ||
			!(rootElement instanceof IRPClass)) {
			return listRelation;
		}
		
		// Get Rhapsody list class
		IRPClass rhpListClass = (IRPClass)rootElement;
		IRPClass listElementsTypeClass = (IRPClass)listElementsType.getRhpElement();
		
		// Get the package that contains the pointed class
		IRPPackage ofPkg = RhapsodyUtils.getPackage(listElementsTypeClass);
		// addRelation needs the name of the package holding the target class, so nothing is
		// created without one.
		if (ofPkg == null) {
			return listRelation;
		}
		
		// Create the list as an association	
		// Link the Rhapsody list with the Rhapsody list member
		IRPRelation rhpAssocRel = rhpListClass.addRelation(listElementsTypeClass.getName(), ofPkg.getName(),
                "itsList", "Association", "*", "", "", "",
                "itsList");
		
		// Update attributes in relation only if it was created successfully
		if (rhpAssocRel != null) {
			// Link the association to this element
			rhpElement = rhpAssocRel;
			
			// Update its annotation if needed
			importAnnotation();
	        // Add stereotype to the association
	        rhpAssocRel.addStereotype("XSDList", "Association");

			// The namespace tag is written only when it is non-empty. initFromRhpElement reads the
			// same tag back and leaves the namespace empty when it is absent.
			if (itemTypeNamespace.length() > 0) {
				// Update the referenced type namespace in case it is different from the 
				// default namespace
				RhapsodyUtils.updateTag(rhpAssocRel, "namespace", itemTypeNamespace);
			}
			
	        // Import attribute tagged values
	        importBlobsToRhapsody(rhpAssocRel);
		}
		
		// If addRelation fails, null is returned and rhpElement keeps its previous value.
		listRelation = rhpAssocRel;
		return listRelation;
	}

	public void resolveInTargetModel() {
		// This relies on export having set xsdNode to an Element. A list whose item type
		// resolve() did not find gets no itemType.
		if (listElementsType == null) {
			return;
		}
		String listElementsTypeName = XSDSchema.getRhapsodyTypeNameWithPrefix(listElementsType, this);
		Element xsdElement = (Element) xsdNode;
		xsdElement.setAttribute("itemType", listElementsTypeName);
	}

	public final String getLIST_XSD_TAG_TYPE() {
		return LIST_XSD_TAG_TYPE;
	}

	public String getItemTypeNamespace() {
		return itemTypeNamespace;
	}

	public void setItemTypeNamespace(String itemTypeNamespace) {
		this.itemTypeNamespace = itemTypeNamespace;
	}

	public boolean getResolved() {
		return resolved;
	}

	public XSDSimpleType getListElementsType() {
		return listElementsType;
	}

	public void setListElementsType(XSDSimpleType listElementsType) {
		this.listElementsType = listElementsType;
	}
}
