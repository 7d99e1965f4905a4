/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a C or C++ source or header file, whose
 * children are the declarations that it holds at its top.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public interface ITranslationUnit extends ICElement, IParent, ISourceReference {

	IFile getFile();

	/** The file's place in the file system. */
	IPath getLocation();

	boolean isSourceUnit();

	boolean isHeaderUnit();

	IInclude[] getIncludes() throws CModelException;

	/** The declarations whose text holds the offset. */
	ICElement[] getElementsAtOffset(int offset) throws CModelException;
}
