/*
 * Base for child nodes that hold character content as a string; size returns that string's
 * character count, so the string must be set.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public abstract class XCharacterData
	extends XChild
{
	protected String string;
	protected byte[] bytearray;
	
	public
	XCharacterData(XParent parent)
	{
		super(parent);
	}

	public
	XCharacterData(String string)
	{
		this.string = string;
	}

	public int
	size()
	{
		return string.length();
	}
}
