/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a literal.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTLiteralExpression extends IASTExpression {

	int lk_integer_constant = 0;
	int lk_float_constant = 1;
	int lk_char_constant = 2;
	int lk_string_literal = 3;

	int getKind();
}
