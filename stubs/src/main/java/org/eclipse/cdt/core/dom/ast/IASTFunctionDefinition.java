/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a function with its body.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTFunctionDefinition extends IASTDeclaration {

	IASTDeclSpecifier getDeclSpecifier();

	IASTFunctionDeclarator getDeclarator();

	IASTStatement getBody();
}
