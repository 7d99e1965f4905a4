/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a name in the tree, and what it names.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTName extends IASTNode {

	IBinding resolveBinding();

	char[] toCharArray();
}
