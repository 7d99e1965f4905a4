/*
 * Text node that keeps its content in the inherited string and bytearray fields; the copy
 * constructor used by clone carries over only the string.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public class XText
extends XCharacterData
{
    public XText( String value )
    {
        super(value);
    }
	
	public XText( XText src )
	{
		super(src.string);
	}

	public XText( XParent p )
	{
		super(p);
	}

	public Object clone()
	{
		return new XText(this);
	}
	
	public String getString() {
		return this.string;
	}
	
	/**
	 * Truncates to maxLength characters, e.g. "abcdef" with 3 gives "abc"; null stays null, and a
	 * negative maxLength makes substring throw.
	 */
	public String getString(int maxLength ) {
		if ( string == null
				|| ( maxLength >= string.length() ) ) {
			return string;
		} else {
			return string.substring( 0, maxLength );
		}
	}	
	
	public void setString(String newString) {
		this.string = newString;
	}
	
	public byte[] getByteArray() {
		return this.bytearray;
	}
	
	public void setByteArray(byte[] newByteArray) {
		this.bytearray = newByteArray;
	}
	
}
