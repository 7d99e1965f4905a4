/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): finds the nodes of a tree by their offsets.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTNodeSelector {

	/** The smallest node whose text holds the range; null when none does. */
	IASTNode findEnclosingNode(int offset, int length);

	/** The name that stands exactly at the range; null when there is none. */
	IASTName findName(int offset, int length);
}
