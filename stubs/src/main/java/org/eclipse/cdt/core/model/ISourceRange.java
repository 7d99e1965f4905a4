/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): where an element stands in its file.
 */
package org.eclipse.cdt.core.model;

public interface ISourceRange {

	int getStartPos();

	int getLength();

	/** Where the element's name starts. */
	int getIdStartPos();

	/** 1-based. */
	int getStartLine();

	int getEndLine();
}
