/*
 * A node that belongs to an XParent and can be placed beside sibling nodes. The parent constructor
 * hands the node to parent.addChild, while the sibling setters assign the parent reference
 * themselves and then link through XNode. Trace and root lookups go up through the parent and
 * yield null for a node with no parent.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public abstract class XChild
	extends XNode
implements Cloneable
{
	protected XParent parent;

        protected XChild(){}
        
	public
	XChild(XParent parent)
	{
		parent.addChild(this);
	}
        
	public abstract Object
	clone();
	
	public void
	setParent(XParent parent)
	{
		this.parent = parent;
	}
	
	public XParent
	getParent()
	{
		return parent;
	}
	
	public void
	replaceWith(XChild child)
	{
		parent.replaceChild(this, child);
	}
	
	public XChild
	getNextSiblingChild()
	{
		return (XChild)getNextSiblingNode();
	}
	
	/**
	 * The new child takes this node's parent and is linked directly after this node in the same
	 * list; the method returns this node, not the child.
	 */
	public XChild
	setNextSiblingChild(XChild child)
	{
		child.setParent(parent);
		this.setNextSiblingNode(child); 
		return this;
	}

	public XChild
	getPreviousSiblingChild()
	{
		return (XChild)getPreviousSiblingNode();
	}
	
	public XChild
	setPreviousSiblingChild(XChild child)
	{
		child.setParent(parent);
		this.setPreviousSiblingNode(child); 
		return this;
	}

	public XTrace
	getTrace()
	{
		return parent == null ? null : parent.getTrace();
	}
	
	public XElement
	getRoot()
	{
		return parent == null ? null : parent.getRoot();
	}
}
