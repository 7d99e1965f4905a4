/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a node of a
 * file's syntax tree.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTNode {

	/** The node's text as the file holds it. */
	String getRawSignature();
}
