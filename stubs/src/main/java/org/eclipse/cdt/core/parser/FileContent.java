/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the text of a file given to the parser.
 */
package org.eclipse.cdt.core.parser;

public class FileContent {

	private final String fileName;
	private final char[] contents;

	private FileContent(String fileName, char[] contents) {
		this.fileName = fileName;
		this.contents = contents;
	}

	public static FileContent create(String fileName, char[] contents) {
		return new FileContent(fileName, contents);
	}

	public String getFileLocation() {
		return fileName;
	}

	/** The text. */
	public String getSource() {
		return new String(contents);
	}
}
