/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a binding that cannot answer.
 */
package org.eclipse.cdt.core.dom.ast;

public class DOMException extends Exception {

	private static final long serialVersionUID = 1L;

	public DOMException(String message) {
		super(message);
	}
}
