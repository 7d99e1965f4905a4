/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): an element read from a source file.
 */
package org.eclipse.cdt.core.model;

public interface ISourceReference {

	ITranslationUnit getTranslationUnit();

	/** The element's text as the file holds it. */
	String getSource() throws CModelException;

	ISourceRange getSourceRange() throws CModelException;
}
