/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a function's declarator with its parameters.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTFunctionDeclarator extends IASTDeclarator {

	IASTParameterDeclaration[] getParameters();

	boolean takesVarArgs();
}
