/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a C++ method's prototype. The stand-in reads
 * C files only, so it makes none.
 */
package org.eclipse.cdt.core.model;

public interface IMethodDeclaration extends IFunctionDeclaration {

	org.eclipse.cdt.core.parser.ast.ASTAccessVisibility getVisibility() throws CModelException;

	boolean isConstructor() throws CModelException;
}
