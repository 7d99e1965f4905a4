/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): one [size] of an array's declarator.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTArrayModifier extends IASTNode {

	/** The size; null for []. */
	IASTExpression getConstantExpression();
}
