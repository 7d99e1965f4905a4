/*
 * Holds the parts of an xsd:simpleContent: a base simple type, a resolved flag, a generalization
 * slot, an attribute list and the owning complex type. Every init, resolve, import and export hook
 * is empty or returns null, so no child nodes are read and no Rhapsody or DOM element is produced.
 * The fields change only through the setters and the list methods.
 */
package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;

import java.util.LinkedList;
import java.util.ListIterator;

import org.w3c.dom.Node;

public class XSDSimpleContent extends XSDBasicElement {
	
	protected final String SIMPLE_CONTENT_XSD_TAG_TYPE = "simpleContent";
	protected String baseTypeLocalName;
	protected Node node;

	protected boolean resolved = false;
	protected IRPGeneralization rhpGeneralization = null;
	
	protected XSDSimpleType base;
	
	/**
	 * Kept in insertion order. getItsXSDAttributes returns a live iterator, so removing through it
	 * changes this list.
	 */
	protected LinkedList<XSDAttribute> itsXSDAttributes = new LinkedList<XSDAttribute>();	
	
	/**
	 * Constructor from RhpModelElement (part of rhp class)
	 */		
	public XSDSimpleContent(IRPModelElement rhpElement, XSDBasicElement owner) {
		super(rhpElement, owner, true); 
		// Only this constructor sets xsdTagType; the XSD-node constructor leaves it to the
		// superclass.
		xsdTagType = this.SIMPLE_CONTENT_XSD_TAG_TYPE;
	}
	
	/**
	 * Constructor from XSD Node (Part of complexType).
	 */
	public XSDSimpleContent(Node xsdNode, XSDBasicElement owner) {
		super(xsdNode, owner, true);
	}
	
	public void initChildNode(Node childNode) {
		
	}
	
	protected void initFromRhpElement() {
	}
	
	protected void initFromXsdNode() {
	
	}
		
	public void putInOtherToTransElementMap(Node simpleTypeNode) {
		// doesn't put in the map in this class
	}

	public void resolve() {
	}

	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
		IRPModelElement res = null;
		
		return res;
	}

	public void resolveInTargetModel() {
	
	}

	public Node exportFromRhapsody(Node ownerElement) {
		Node res = null;
		
		return res;
	}
	
	public IRPModelElement importToRhapsody(IRPModelElement owner) {
		return null;
	}
		
	// Getters and Setters
	public final String getSIMPLE_CONTENT_XSD_TAG_TYPE() {
		return SIMPLE_CONTENT_XSD_TAG_TYPE;
	}
	
	public void setNode(Node n){
		this.node = n;
	}

	public boolean getResolved() {
		return resolved;
	}
	
	public void setResolved(boolean b){
		this.resolved = b;
	}

	public XSDSimpleType getBase() {
		return base;
	}

	public void setBase(XSDSimpleType type){
		this.base = type;
	}

	public void initAttributes()
	{
	}
	
	public ListIterator<XSDAttribute> getItsXSDAttributes()
	{
		ListIterator<XSDAttribute> iter = itsXSDAttributes.listIterator();
		
		return iter;
	}
	
	public void addItsXSDAttributes(XSDAttribute attribute)
	{
		itsXSDAttributes.add(attribute);
	}
	
	public void removeItsXSDAttributes(XSDAttribute attribute)
	{
		itsXSDAttributes.remove(attribute);
	}
	
	public void clearItsXSDAttributes()
	{
		itsXSDAttributes.clear();
	}

	/**
	 * Set only through setOwnerType and null until then.
	 */
	protected XSDComplexType ownerType;
	
	public XSDComplexType getOwnerType() 
	{
		return ownerType;
	}
	
	public void setOwnerType(XSDComplexType type)
	{
		 this.ownerType = type;
	}
}
