package com.ibm.rational.test.lt.datacorrelation.execution;

/**
 * The text of an action's property that data correlation reads (a reference's source) or changes
 * (a substitution) at run time, as a protocol's action adapter gives it.
 */
public class DCString {

	/** The property's text; null when the action has none of that type. */
	public String str;

	/** Whether the text is asciified (binary bytes written as hex between back quotes). */
	public boolean ascii;

	/** The charset of the text's bytes. */
	public String charset;
}
