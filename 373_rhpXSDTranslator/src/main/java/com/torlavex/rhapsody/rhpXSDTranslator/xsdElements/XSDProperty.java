/*
 * Carries one named property with a string value between an XSD schema and a Rhapsody model. On
 * export it writes an annotation, appinfo and hfp:hasProperty element chain under the given owner
 * node, with name and value as attributes of the innermost element. On import it adds a
 * stereotyped string attribute to the owning class, with the value as its default. The init and
 * resolve hooks are empty, so the value given to either constructor is the only state this class
 * adds.
 */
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
 * An xsdProperty is xsd:annotation/xsd:appinfo/hfp:hasProperty element.
 * We import/export a property as an attribute.
 */
public class XSDProperty extends XSDNamedElement {
	
	/**
	 * Written out as the hasProperty "value" attribute on export and used as the attribute's
	 * default value on import.
	 */
	protected String value;
	
	/**
	 * Constructor from XSD property node (XSDProperty case)
	 */
	public XSDProperty(Node xsdPropertyNode, XSDBasicElement owner, String value) {
		super(xsdPropertyNode, owner, false);
		this.value = value;
	}
	
	/**
	 * Constructor from RhpAttribute element (RhpAttribute case)
	 */
	public XSDProperty(IRPAttribute rhpAttribute, XSDBasicElement owner, String value) {
		super(rhpAttribute, owner, false);
		this.value = value;
	}

	/**
	 * These lifecycle hooks, down to resolveInTargetModel, do nothing. The value comes in through
	 * the constructor, and a property has no children to read and no type to resolve.
	 */
	protected void initFromRhpElement() {
	}

	protected void initFromXsdNode() {
	}

	public void initChildNode(Node childNode) {
	}

	public void putInOtherToTransElementMap(Node simpleTypeNode) {
	}

	public void resolve() {
	}

	public void resolveInTargetModel() {
	}

	public Node exportFromRhapsody(Node ownerElement) {
		Node res = null;
		
		if (ownerElement != null) {
			Document document = DOMDocumentBuilder.getDocument();
			XSDSchema xsdSchema = XSDSchema.getXSDSchema(this);
			
			if ((document != null) && (xsdSchema != null)) {
				try {
					String xsdPrefix = xsdSchema.getXsdPrefix();
					
					// The separator is added only when the schema has a prefix, so a schema
					// without one yields bare tag names such as "annotation".
					if (xsdPrefix.length() > 0) {
						xsdPrefix += XSDBasicElement.NAMESPACE_SEPARATOR;
					}
					
					String targetNamespace = xsdSchema.getTargetNamespace();				
					String annotationTag = xsdPrefix + "annotation";
					String appInfoTag = xsdPrefix + "appinfo";
					String propertyTag = "hfp:hasProperty";

					// Create the elements
					Element annotElement = document.createElementNS(targetNamespace, annotationTag);			
					Element appInfoElement = document.createElementNS(targetNamespace, appInfoTag);						
					Element propertyElement = document.createElementNS(targetNamespace, propertyTag);
					
					// All three nodes are created and filled before any is attached, so a
					// DOMException while building them leaves ownerElement untouched.
					propertyElement.setAttribute("name", name);
					propertyElement.setAttribute("value", value);
					
					// Update the tree
					ownerElement.appendChild(annotElement);
					annotElement.appendChild(appInfoElement);
					appInfoElement.appendChild(propertyElement);
				
					// The innermost hasProperty element is returned, not the annotation wrapper
					// that was attached to the owner.
					res = propertyElement;
				}
				catch (DOMException e) {
					String errorMessage = e.getMessage();
					RhapsodyUtils.writeToOutputWindow("Log", "Failed to create property element due to the following error: " + errorMessage + "\n");
				}
			}
		}
		
		return res;
	}
	
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
		return null;
	}
	
	public IRPModelElement importToRhapsody(IRPModelElement owner) {
		IRPModelElement res = null;		
		
		// Only a class owner gets the attribute; any other owner, or null, leaves the model
		// unchanged.
		if ((owner != null) && (owner instanceof IRPClass)) {
			IRPClass cls = (IRPClass) owner;
			
			IRPAttribute attr = cls.addAttribute(name);
			attr.setDefaultValue(value);
			attr.addStereotype("XSDProperty", "Attribute");
			attr.setTypeDeclaration("RhpString");
		}
		
		return res;
	}
}
