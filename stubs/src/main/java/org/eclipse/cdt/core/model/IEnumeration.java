/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): an enum.
 */
package org.eclipse.cdt.core.model;

public interface IEnumeration extends IDeclaration, IParent {

	/** The enumerators' names, in their order. */
	String[] getEnumeratorNames();
}
