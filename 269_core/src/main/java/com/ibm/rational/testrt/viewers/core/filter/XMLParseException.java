/*
 * Checked exception that carries the parser diagnostics text when filter XML fails to load.
 */
package com.ibm.rational.testrt.viewers.core.filter;

public class XMLParseException extends Exception {
	private static final long serialVersionUID = -3655775796769030947L;

	public XMLParseException(String msg) {
		super(msg);
	}
}
