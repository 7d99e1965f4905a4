/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a name in an expression.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTIdExpression extends IASTExpression {

	IASTName getName();
}
