/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): a place where a type is declared.
 */
package org.eclipse.cdt.core.browser;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.IPath;

public interface ITypeReference {

	ITranslationUnit getTranslationUnit();

	int getOffset();

	int getLength();

	/** The file's place in the file system. */
	IPath getLocation();

	/** The elements of the file that stand at this place. */
	ICElement[] getCElements();
}
