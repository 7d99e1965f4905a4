/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a variable defined at the top of a file.
 */
package org.eclipse.cdt.core.model;

public interface IVariable extends IVariableDeclaration {

	/** The initializer's text, or "" when there is none. */
	String getInitializer();
}
