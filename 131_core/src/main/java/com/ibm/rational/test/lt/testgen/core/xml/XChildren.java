/*
 * A typed view over a node list that casts nodes from the XNodes cursor methods to XChild.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public final  class XChildren 
	extends XNodes
{
	XChildren(XNodeList list)
	{
		super(list);
	}

	public XChild
	current()
	{
		return (XChild)currentNode();
	}
	
	public XChild
	first()
	{
		return (XChild)firstNode();
	}
	
	public XChild
	next()
	{
		return (XChild)nextNode();		
	}
}
