/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): what one declarator declares: its name, pointers, and for a function its parameters.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTDeclarator extends IASTNode {

	IASTName getName();

	/** The declarator in parentheses, as in (*f)(int); null when there is none. */
	IASTDeclarator getNestedDeclarator();

	/** The pointer operators before the name, "*" each. */
	String[] getPointerOperators();

	/** The initializer's expression; null when there is none. */
	IASTExpression getInitializer();
}
