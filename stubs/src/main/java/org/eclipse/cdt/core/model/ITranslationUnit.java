/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a C or C++ source or header file, whose
 * children are the declarations that it holds at its top.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface ITranslationUnit extends ICElement, IParent, ISourceReference {

	int AST_SKIP_INDEXED_HEADERS = 2;

	/** The file's syntax tree, read from its text. */
	IASTTranslationUnit getAST() throws CoreException;

	IASTTranslationUnit getAST(IIndex index, int style) throws CoreException;

	/** Whether the file is C++ (its extension, or a header of a C++ project). */
	boolean isCXXLanguage();

	/** Walks this file and its declarations, depth first. */
	void accept(ICElementVisitor visitor) throws CoreException;

	IFile getFile();

	/** The file's place in the file system. */
	IPath getLocation();

	boolean isSourceUnit();

	boolean isHeaderUnit();

	IInclude[] getIncludes() throws CModelException;

	/** The declarations whose text holds the offset. */
	ICElement[] getElementsAtOffset(int offset) throws CModelException;

	/** The declaration that holds the offset (the first one), or null. */
	ICElement getElementAtOffset(int offset) throws CModelException;
}
