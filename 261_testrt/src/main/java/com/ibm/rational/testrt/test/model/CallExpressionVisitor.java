/*
 * ASTVisitor that collects every function call expression it meets into a list, in visiting order,
 * read through getList after accept. Nested calls are kept too, since traversal always continues,
 * and the list keeps growing across repeated accept calls on the same visitor.
 */
package com.ibm.rational.testrt.test.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;

/**
 * This visitor searches for any CallExpression
 */
public class CallExpressionVisitor extends ASTVisitor {

	private List<IASTFunctionCallExpression> list=new ArrayList<IASTFunctionCallExpression>();

	public List<IASTFunctionCallExpression> getList()	{return list;}

	public CallExpressionVisitor() {
		super();
		// Without this flag visit(IASTExpression) is never called.
		shouldVisitExpressions=true;
	}
	@Override
	public int visit(IASTExpression expression) {
		if (expression instanceof IASTFunctionCallExpression) {
			
			IASTFunctionCallExpression call = (IASTFunctionCallExpression) expression;
			list.add(call);
			return PROCESS_CONTINUE;
		}
		return PROCESS_CONTINUE;
	}
	
} // CallExpressionVisitor
