/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): where a file of the index is.
 */
package org.eclipse.cdt.core.index;

public interface IIndexFileLocation {

	/** The file's path in the workspace; null for a file outside it. */
	String getFullPath();
}
