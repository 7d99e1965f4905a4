/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): the binaries of a project.
 */
package org.eclipse.cdt.core.model;

public interface IBinaryContainer extends ICElement, IParent {

	IBinary[] getBinaries() throws CModelException;
}
