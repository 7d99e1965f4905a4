package com.ibm.rational.testrt.test.model;

import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTParameterDeclaration;

/**
 * One parameter of a function as the test generation sees it: its name, its type as the C model
 * writes it (an array's with its sizes), and its declaration in the syntax tree.
 */
public class ASTParameter {

	private String name;
	private String type;
	private IASTParameterDeclaration declaration;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public IASTParameterDeclaration getDeclaration() {
		return declaration;
	}

	public void setDeclaration(IASTParameterDeclaration declaration) {
		this.declaration = declaration;
	}

	/** The node that gives the parameter's type: its declaration's specifier; null before the declaration is known. */
	public IASTNode getNode() {
		return declaration == null ? null : declaration.getDeclSpecifier();
	}
}
