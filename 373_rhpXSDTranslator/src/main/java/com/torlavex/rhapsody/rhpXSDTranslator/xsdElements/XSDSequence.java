/*
 * Maps an xsd:sequence to the Rhapsody class that owns it, holding the child XSDElements in
 * document order. From XSD, initChildNode keeps supported xsd:element children as XSDElements and
 * every other child as a blob; from Rhapsody, initFromRhpElement wraps each attribute stereotyped
 * XSDElement. The resolve, import and export methods each pass through to the held elements in
 * order, and the sequence adds its own annotation, blobs and stereotype. importToRhapsody adopts
 * the owner class as rhpElement, and resolveInRhapsody hands that class to each element, so import
 * must run first.
 */
package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPComment;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSDSequence extends XSDBasicElement {
	
	/**
	 * Static and changeable through its setter, so a new value changes the annotation tag name for
	 * every sequence.
	 */
	protected static String SEQUENCE_ANNOTATION = "sequenceAnnotation";
	protected final String SEQUENCE_XSD_TAG_TYPE = "sequence";
	
	protected LinkedList<XSDElement> itsXSDElements = new LinkedList<XSDElement>();
	
	/**
	 * Constructor from RhpClass (part of type class)
	 */
	public XSDSequence(IRPClass rhpTypeClass, XSDBasicElement owner) {
		super(rhpTypeClass, owner, true);
		xsdTagType = SEQUENCE_XSD_TAG_TYPE;
	}
	
	/**
	 * Constructor from XSD sequence node (XSDComplexType case)
	 */
	public XSDSequence(Node sequenceNode, XSDBasicElement owner) {
		super(sequenceNode, owner, true);
	}

	protected void initFromRhpElement() {
		super.initFromRhpElement();
		IRPClass rhpClass = (IRPClass) rhpElement;
		
		// Process the attributes, find only those with XSDELement stereotype
		IRPCollection attributesColl = rhpClass.getAttributes();
		List attributes = attributesColl.toList();
		Iterator attributeIter = attributes.iterator();
		
		while (attributeIter.hasNext()) {
			Object obj = attributeIter.next();
			
			// Only IRPAttribute items carrying the XSDElement stereotype become elements; the rest
			// are ignored.
			if (obj instanceof IRPAttribute) {				
				IRPAttribute rhpAttribute = (IRPAttribute) obj;
				
				if (RhapsodyUtils.hasStereotype(rhpAttribute, "XSDElement")) {				
					XSDElement xsdElement = new XSDElement(rhpAttribute, this);
					xsdElement.init();
					this.addItsXSDElements(xsdElement);
				}
			}
		}
	}
	
	
	protected void initFromXsdNode() {
		super.initFromXsdNode();
	}

	public void initChildNode(Node childNode) {
		String childName = childNode.getNodeName();
		
		// Only the exact name "xsd:element" is recognised, so an element under any other prefix is
		// kept as a blob.
		if ("xsd:element".equals(childName)) {
			if (XSDElement.isSupportedElement(childNode)) {
				XSDElement xsdElement = new XSDElement(childNode, this);
				xsdElement.init();
				itsXSDElements.add(xsdElement);
			}
			else {
				initXsdBlob(childNode);
			}
		}
		else {
			initXsdBlob(childNode);
		}
	}
	
	public void initRhpBlobs() {
		initRhpBlobs(true);
	}
		
	public void putInOtherToTransElementMap(Node simpleTypeNode) {
		// it is an empty function for this class
	}

	public void resolve() {
		Iterator<XSDElement> iter = itsXSDElements.iterator();
		
		while (iter.hasNext()) {
			XSDElement xsdElement = iter.next();
			xsdElement.resolve();
		}
	}
	
	public void resolveInTargetModel() {
		Iterator<XSDElement> iter = itsXSDElements.iterator();
		
		while (iter.hasNext()) {
			XSDElement xsdElement = iter.next();
			xsdElement.resolveInTargetModel();
		}
	}
	
	public Node exportFromRhapsody(Node ownerElement) {
		Node res = null;
		
		try {
			Element newXSDSequence = genXSDElement();
			// xsdNode is set before exportAnnotation so the annotation is attached to the new
			// node.
			xsdNode = newXSDSequence;
			
			exportAnnotation();
			
			Iterator<XSDElement> iter = itsXSDElements.iterator();
			
			// Elements are exported into the sequence before it is attached to its owner.
			while (iter.hasNext()) {
				XSDElement xsdElement = iter.next();
				xsdElement.exportFromRhapsody(newXSDSequence);
			}
			
			// With no owner, the sequence and its elements are still built, but it is not
			// attached, blobs are not exported and null is returned.
			if (ownerElement != null) {
				ownerElement.appendChild(newXSDSequence);
				exportBlobsFromRhapsody(newXSDSequence);
				res = newXSDSequence;				
			}
		}
		catch (DOMException e) {
			String errorMessage = e.getMessage();
			RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:sequence element due to the following error: " + errorMessage + "\n");
		}
		
		return res;
	}
	
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
		Iterator<XSDElement> iter = itsXSDElements.iterator();
		
		while (iter.hasNext()) {
			XSDElement xsdElement = iter.next();
			// Each element gets the class that importToRhapsody stored in rhpElement; rootElement
			// is not used.
			xsdElement.resolveInRhapsody(rhpElement);
		}
		
		return rhpElement;
	}
	
	public IRPModelElement importToRhapsody(IRPModelElement owner) {
		
		if ((owner != null) && (owner instanceof IRPClass)) {
			// A sequence has no Rhapsody element of its own; it takes the owning class as its
			// element.
			this.rhpElement = owner;
			importAnnotation();
			importBlobsToRhapsody(owner);
			owner.addStereotype("XSDSequence", "Class");
			
			if (itsXSDElements != null) {
				Iterator<XSDElement> iter = itsXSDElements.iterator();
		
				while (iter.hasNext()) {
					XSDElement xsdElement = iter.next();
					xsdElement.importToRhapsody(owner);
				}
			}
		}
		
		return rhpElement;
	}
	
	public void importAnnotation() {
		importAnnotationToTag(SEQUENCE_ANNOTATION);
	}
	
	public void exportAnnotation() {
		exportAnnotationFromTag(SEQUENCE_ANNOTATION);
	}
	
	public boolean testRhpBlob(IRPComment rhpComment) {
		boolean res = false;
		
		if (rhpComment != null) {
			// A comment belongs to a sequence only when its "owner" tag equals "sequence"; a
			// comment without that tag is rejected.
			IRPTag rhpTag = rhpComment.getTag("owner");

			if (rhpTag != null) {
				String tagValue = rhpTag.getValue();
				
				if (tagValue.equals(SEQUENCE_XSD_TAG_TYPE)) {
					res = true;
				}
			}
		}
		
		return res;
	}

	// Getters and Setters
	public static String getSEQUENCE_ANNOTATION() {
		return SEQUENCE_ANNOTATION;
	}

	public static void setSEQUENCE_ANNOTATION(String annotation) {
		SEQUENCE_ANNOTATION = annotation;
	}

	public final String getSEQUENCE_XSD_TAG_TYPE() {
		return SEQUENCE_XSD_TAG_TYPE;
	}
	public ListIterator<XSDElement> getItsXSDElements()
	{
		return itsXSDElements.listIterator();
	}
	public void addItsXSDElements(XSDElement element)
	{
		itsXSDElements.add(element);
	}
	public void removeItsXSDElements(XSDElement element)
	{
		itsXSDElements.remove(element);
	}
	public void clearItsXSDElements()
	{
		itsXSDElements.clear();
	}

}
