/*
 * Stand-in for CDT's type browser (org.eclipse.cdt.core): a C++ name split at its "::".
 */
package org.eclipse.cdt.core.browser;

public interface IQualifiedTypeName {

	/** The last segment. */
	String getName();

	/** The name without its last segment; null for a name of one segment. */
	IQualifiedTypeName getEnclosingTypeName();

	int segmentCount();

	String segment(int index);

	String getFullyQualifiedName();
}
