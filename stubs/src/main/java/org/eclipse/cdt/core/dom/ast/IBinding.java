/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): what a name names.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IBinding {

	String getName();

	char[] getNameCharArray();

	/** The binding that holds this one (a struct, a namespace); null at the top. */
	IBinding getOwner();
}
