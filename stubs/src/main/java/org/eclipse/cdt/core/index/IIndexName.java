/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): a name's place in a file, as the index holds it.
 */
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;

public interface IIndexName {

	IASTFileLocation getFileLocation();

	boolean isDefinition();

	boolean isDeclaration();

	char[] getSimpleID();
}
