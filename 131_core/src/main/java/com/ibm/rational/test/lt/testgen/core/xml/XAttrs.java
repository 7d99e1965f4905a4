/*
 * A typed view over a node list that casts each node returned by the XNodes cursor methods to
 * XAttr.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public final  class XAttrs 
	extends XNodes
{
	public
	XAttrs(XNodeList list)
	{
		super(list);
	}

	public XAttr
	current()
	{
		return (XAttr)currentNode();
	}
	
	public XAttr
	first()
	{
		return (XAttr)firstNode();
	}
	
	public XAttr
	next()
	{
		return (XAttr)nextNode();		
	}
}
