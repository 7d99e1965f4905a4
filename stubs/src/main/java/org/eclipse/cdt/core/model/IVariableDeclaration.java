/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a variable declared (extern) at the top of a file.
 */
package org.eclipse.cdt.core.model;

public interface IVariableDeclaration extends IDeclaration {

	String getTypeName() throws CModelException;
}
