/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a declaration of types, variables or prototypes, ended by ';'.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTSimpleDeclaration extends IASTDeclaration {

	IASTDeclSpecifier getDeclSpecifier();

	IASTDeclarator[] getDeclarators();
}
