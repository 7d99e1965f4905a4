/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a declaration at the top of a file.
 */
package org.eclipse.cdt.core.model;

public interface IDeclaration extends ICElement, ISourceReference {

	boolean isStatic() throws CModelException;

	boolean isConst() throws CModelException;
}
