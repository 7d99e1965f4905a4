/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): an enum with its values.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTEnumerationSpecifier extends IASTDeclSpecifier {

	IASTName getName();

	IASTEnumerator[] getEnumerators();

	/** One value of an enum. */
	public interface IASTEnumerator extends IASTNode {

		IASTName getName();

		IASTExpression getValue();
	}
}
