/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a call.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTFunctionCallExpression extends IASTExpression {

	IASTExpression getFunctionNameExpression();

	/** The arguments. */
	IASTNode[] getArguments();
}
