/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): the tree of one file.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTTranslationUnit extends IASTNode {

	IASTDeclaration[] getDeclarations();

	String getFilePath();

	IASTNodeSelector getNodeSelector(String filePath);
}
