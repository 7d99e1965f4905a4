/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): one parameter of a function.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTParameterDeclaration extends IASTNode {

	IASTDeclSpecifier getDeclSpecifier();

	IASTDeclarator getDeclarator();
}
