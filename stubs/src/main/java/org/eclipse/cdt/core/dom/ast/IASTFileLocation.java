/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): where a node stands in its file.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTFileLocation {

	String getFileName();

	int getNodeOffset();

	int getNodeLength();

	int getStartingLineNumber();

	int getEndingLineNumber();
}
