/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): a file of the index.
 */
package org.eclipse.cdt.core.index;

public interface IIndexFile {

	IIndexFileLocation getLocation();
}
