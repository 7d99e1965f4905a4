/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): an expression of two operands.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTBinaryExpression extends IASTExpression {

	int op_multiply = 1;
	int op_divide = 2;
	int op_modulo = 3;
	int op_plus = 4;
	int op_minus = 5;

	int getOperator();

	IASTExpression getOperand1();

	IASTExpression getOperand2();
}
