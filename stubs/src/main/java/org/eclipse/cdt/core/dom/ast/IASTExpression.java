/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): an expression.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTExpression extends IASTNode {

	/** The expression's type as far as the stand-in knows it: a name's declared type, else null. */
	IType getExpressionType();
}
