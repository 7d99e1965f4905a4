package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public class XText extends XCharacterData {
	public XText(String string) {
		super(string);
	}
	
  	public XText(XText text) {
  		super(text.string);
  	}
  	
	public XText(XParent parent) {
		super(parent);
	}
	
	/**
	 * Only the string is copied into the clone; the byte array is not carried over.
	 */
	public Object clone() { return new XText(this); }
	  
	
	/** 
	 * @return the string of this XText if the string is different from null, 
	 * null otherwise.
	 */

	public String getString() { 
		return string;
	}
	
	  /** 
	 * @return the first len characters of the string of this XText if the string is longer than len,
	 * the whole string otherwise (null if string is null).
	 */
	
	public String getString(int len) {
		// A len at or above the length returns the whole string, and a negative len makes
		// substring throw. Example: "abcdef" with len 3 gives "abc".
		if (string != null && len < string.length()) {
			return string.substring(0, len);
		}
		return string;
	}
	  
	/**
	 * @param string The string to set
	 */
	public void setString(String string) {
		this.string = string;
	}
	
	/** 
	 * @return the byte array of this XText if the byte array is different from null, 
	 * null otherwise.
	 */
	public byte[] getByteArray() { 
		return bytearray;
	}
	
	/**
	 * @param bytearray The byte array to set
	 */
	public void setByteArray(byte[] bytearray) {
		this.bytearray = bytearray;
	}
	
}
