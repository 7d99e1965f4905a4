/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): an element that holds others.
 */
package org.eclipse.cdt.core.model;

import java.util.List;

public interface IParent {

	ICElement[] getChildren() throws CModelException;

	/** The children of the given kind (ICElement's kinds), in their order. */
	List<ICElement> getChildrenOfType(int type) throws CModelException;

	boolean hasChildren();
}
