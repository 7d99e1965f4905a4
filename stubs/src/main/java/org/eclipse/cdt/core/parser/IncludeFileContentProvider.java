/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): gives the parser the files that a file includes. The stand-in's parser does not read included files: it reads the file that it is given.
 */
package org.eclipse.cdt.core.parser;

public class IncludeFileContentProvider {

	private static final IncludeFileContentProvider SAVED_FILES = new IncludeFileContentProvider();

	/** The files as they are saved. */
	public static IncludeFileContentProvider getSavedFilesProvider() {
		return SAVED_FILES;
	}
}
