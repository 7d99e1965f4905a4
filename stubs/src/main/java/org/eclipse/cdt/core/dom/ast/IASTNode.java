/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a node of a file's syntax tree, as the stand-in's C reader makes it.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTNode {

	/** The node's text as the file holds it. */
	String getRawSignature();

	IASTNode getParent();

	IASTNode[] getChildren();

	IASTTranslationUnit getTranslationUnit();

	IASTFileLocation getFileLocation();

	String getContainingFilename();

	/** Walks this node and its children; false when the visitor aborted. */
	boolean accept(ASTVisitor visitor);
}
