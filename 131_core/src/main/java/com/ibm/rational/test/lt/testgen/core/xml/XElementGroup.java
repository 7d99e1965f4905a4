/*
 * A node that wraps a reference to another node; the copy constructor and clone share that wrapped
 * node.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public final class XElementGroup
	extends XNode
{
	private XNode node;
	
	public
	XElementGroup(XNode node)
	{
		this.node = node;
	}

	public
	XElementGroup(XElementGroup selection)
	{
		node = selection.node;
	}
	
	public Object
	clone()
	{
		return new XElementGroup(this);
	}
	
	public XNode
	getNode()
	{
		return node;
	}

}
