/*
 * Stand-in for CDT's type browser (org.eclipse.cdt.core): where a name is declared in a file.
 */
package org.eclipse.cdt.core.browser;

import org.eclipse.cdt.core.model.ITranslationUnit;

public interface ITypeReference {

	ITranslationUnit getTranslationUnit();

	int getOffset();

	int getLength();
}
