/*
 * Represents one name/value attribute as a node that can sit in an XNodeList. Copies made by the
 * copy constructor or by clone carry only the name and value, so they start outside any list, and
 * equality looks at just those two strings.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public final class XAttr
	extends XNode
{
	private XElement element;
	String name;
	String 	value;

	
	public
	XAttr()
	{
	}
	
	public
	XAttr(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	public
	XAttr(XAttr attribute)
	{
		this.name = attribute.name;
		this.value = attribute.value;
	}
	
	/**
	 * Two attributes are equal when both the name and the value match by String.equals, whatever
	 * list or position each one is in.
	 */
	public boolean
	equals(Object object)
	{
		XAttr attribute;
		
		if (object == this) return true;
		if (!(object instanceof XAttr)) return false;
		attribute = (XAttr)object;
		if (attribute.name.equals(name) && 
				attribute.value.equals(value))
			return true;

		return false;
	}

	/**
	 * Renders the attribute with the value in single quotes; for example, name id and value 42
	 * give id='42'.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(name).append("=\'").append(value).append('\'');
		return buffer.toString();
	}
	
	public Object clone()
	{
		return new XAttr(this);
	}
	
	public String
	getName()
	{
		return name;
	}

	public boolean
	hasName(String name)
	{
		if (!this.name.equals(name)) return false;
		return true;
	}
	
	public String
	getValue()
	{
		return value;
	}

	public void
	setValue(String value)
	{
		this.value = value;
	}
	
	public void
	initialize(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	public XElement
	getElement()
	{
		return element;
	}
}
