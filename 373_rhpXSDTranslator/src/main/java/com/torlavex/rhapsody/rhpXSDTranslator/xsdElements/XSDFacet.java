package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDNamedElement;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents a Rhapsody facet element, which
 * is exported as hfp:hasFacet tag.
 * It is used in order to hold XSD tagged values and comments.
 * 
 */
public class XSDFacet extends XSDNamedElement {

	/**
	 * XSDFacet constructor. Simply
	 * calls the parent "XSDNamedElement" constructor.
	 * @param node the node entity
	 * @param owner the owner of this XSD entity.
	 */
	public XSDFacet(Node node, XSDBasicElement owner) {
		super(node, owner, false);
	}
	
	/**
	 * XSDFacet constructor. Simply
	 * calls the parent "XSDNamedElement" constructor.
	 * @param xsdRhpElement the Rhapsody entity
	 * @param owner the owner of this XSD entity.
	 */
	public XSDFacet(IRPAttribute xsdRhpElement, XSDBasicElement owner) {
		super(xsdRhpElement, owner, false);
	}

	/**
	 * Export a facet from Rhapsody. Creates an annotation element containing an
	 * appInfo element, which contains the hfp:hasFacet element.
	 * The hfp:hasFacet element is the returned value of this operation and
	 * holds all the Rhapsody tagged values.
	 * @param owner owner of the new XSD facet
	 * @return the new created XSD facet element
	 */
	public Node exportFromRhapsody(Node owner) {
		Node facetNode = null;
		// assert owner is not null
		if (owner == null) {
			return facetNode;
		}
		
		// Get the Document which is a wrapper of the DOM tree
		Document document = DOMDocumentBuilder.getDocument();
		// Get XSD schema for getting the target namespace
		XSDSchema xsdSchema = XSDSchema.getXSDSchema(this);
		if (document == null || xsdSchema == null) {
			return facetNode;
		}
		
		try {
			// Get the prefix indicating xsd namespace
			String xsdPrefix = xsdSchema.getXsdPrefix();
			// An empty prefix leaves the tag names unqualified. Otherwise the separator is
			// appended once and then shared by both xsd tags.
			if (xsdPrefix.length() > 0) {
				xsdPrefix += XSDBasicElement.NAMESPACE_SEPARATOR;
			}
			// Get schema's target namespace
			String targetNamespace = xsdSchema.getTargetNamespace();
			
			// Creates XSD annotation, appInfo and facet tags
			String annotationTag = xsdPrefix + "annotation" ;
	        String appInfoTag = xsdPrefix + "appinfo" ;
	        // This prefix is fixed and does not follow the schema's xsd prefix.
	        String hasFacetTag = "hfp:hasFacet" ;
			
	        Element annotationElement = document.createElementNS(targetNamespace, annotationTag);
	        Element appInfoElement = document.createElementNS(targetNamespace, appInfoTag);
	        Element hasFacetElement = document.createElementNS(targetNamespace, hasFacetTag);
	        
	        hasFacetElement.setAttribute("name", name);
			
			// This builds the nesting owner > annotation > appInfo > hasFacet. The annotation is
			// attached to the owner before the tagged values are exported.
			owner.appendChild(annotationElement);
			annotationElement.appendChild(appInfoElement);
			appInfoElement.appendChild(hasFacetElement);
			
			// Export all the tagged values of the facet if there are any
			exportBlobsFromRhapsody(hasFacetElement);
			// The result is set only after the tagged values are exported. A DOMException from
			// that export returns null, yet the elements already appended stay in the owner.
			facetNode = hasFacetElement;
		} catch (DOMException domE) {
			String errorMsg = domE.getMessage();
			RhapsodyUtils.writeToOutputWindow("Log", "Failed to create facet element due to the following error: " + errorMsg + "\n");
		}
		
		return facetNode;
	}
	
	/**
	 * Import the XSD Facet entity to Rhapsody.
	 * This imports the xsd facet node to Rhapsody attribute that is stereotyped
	 * with XSDFacet.
	 * @param rhpElement the Rhapsody Class element that this attribute will be owned by
	 */
	public IRPModelElement importToRhapsody(IRPModelElement rhpElement) {
		IRPModelElement rhpFacetAttr = null;
		
		// Check the owner of this element
		if (rhpElement == null || ! (rhpElement instanceof IRPClass)) {
			return rhpFacetAttr;
		}
		
		// Add the attribute to the Rhapsody structure
		IRPClass rhpClass = (IRPClass)rhpElement;
		IRPAttribute rhpAttr = rhpClass.addAttribute(name);
		// If the attribute cannot be added, no stereotype, type or tagged values are applied.
		if (rhpAttr == null) {
			return rhpFacetAttr;
		}
		
		// Stereotype the added attribute with XSDFacet
		rhpAttr.addStereotype("XSDFacet", "Attribute");
		// Set attribute's type
		rhpAttr.setTypeDeclaration("RhpString");
		// Set attribute's tagged values
		importBlobsToRhapsody(rhpAttr);
		rhpFacetAttr = rhpAttr;
		
		return rhpFacetAttr;
	}

	/**
	 * Read initialization data from Rhapsody tree. 
	 * It fills in the rhp Sub elements from the leaves.
	 */
	protected void initFromRhpElement() {
		super.initFromRhpElement();
	}

	/**
     * Read initialization data from the xsd root tree. 
     * It fills in the xsd Sub elements from the leaves.
     */
	protected void initFromXsdNode() {
		super.initFromXsdNode();
	}

	@Override
	public void initChildNode(Node childNode) {
		// Every child of a facet node is read as a tagged value or comment holder. No nested XSD
		// element is expected.
		initXsdBlob(childNode);
	}

	/**
	 * A facet refers to no other type, so there is nothing to resolve.
	 */
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
		// Do nothing
		return null;
	}

	public void resolve() {
		// Do nothing
	}

	@Override
	public void putInOtherToTransElementMap(Node node) {
		// Do nothing
	}

	public void resolveInTargetModel() {
		// Do nothing
	}
}
