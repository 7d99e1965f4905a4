/*
 * A typed view over a node list whose cursor results are cast to XElement, or to XText through
 * firstText and nextText; a node of the other type makes the cast throw ClassCastException.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public  class XElements 
	extends XNodes
{
	public
	XElements(XNodeList list)
	{
		super(list);
	}

	public
	XElements(XElement element)
	{
		super(element);
	}
	
	public XElement
	current()
	{
		return (XElement)currentNode();
	}
	
	public XElement
	first()
	{
		return (XElement)firstNode();
	}
	
	public XText
	firstText()
	{
		return (XText)firstNode();
	}

	public XElement
	next()
	{
		return (XElement)nextNode();		
	}
	
	public XText
	nextText()
	{
		return (XText)nextNode();		
	}
}
