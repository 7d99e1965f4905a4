package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.test.core.Log;

import org.eclipse.cdt.core.dom.ast.IASTArrayDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This is a wrapper for a CDT variable declaration.
 *
 */
public class ASTVariable {

	private IVariableDeclaration variable;

	private IASTDeclSpecifier	 specifier;
	private String typeName;

	/**
	 * If reading the type name fails, typeName stays null. If no declarator is found, specifier
	 * stays null and no array size is added to the type.
	 */
	public ASTVariable(IVariableDeclaration var, IProgressMonitor monitor) {
		variable=var;
		try {
			typeName=var.getTypeName();
		} catch (CModelException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		IASTDeclarator decl;
		if(var instanceof IVariable){
			// We search for a variable definition instead of just
			// declaration in order to avoid potential conflicts between
			// declarations that appear in headers and definitions :
			// those two declarations can be different (array declared
			// as an int* and declared as an array in its definition in
			// the source file for example).
			decl = ASTUtils.findVariableDefinition(var.getElementName() ,var.getCProject(), monitor);
		}else{
			decl = ASTUtils.findVariableDeclaration(var.getElementName() ,var.getCProject(), monitor);
		}
		
		if (decl==null)
			return;
		
		if (decl.getParent() instanceof IASTSimpleDeclaration) {
			IASTSimpleDeclaration sp = (IASTSimpleDeclaration) decl.getParent();

			specifier = sp.getDeclSpecifier();
		} 
		// Array declarators get their size added to the type name taken from the C model.
		if (decl instanceof IASTArrayDeclarator) {
			IASTArrayDeclarator adecl = (IASTArrayDeclarator) decl;
			typeName=ASTUtils.getArraySize(typeName, adecl);
		}
	}

	public IVariableDeclaration getVariable() {
		return variable;
	}

	public IASTDeclSpecifier getSpecifier() {
		return specifier;
	}

	public String getName() {
		return variable.getElementName();
	}

	public String getTypeName() {
		return typeName;
	}
	
} // ASTVariable
