// Stand-in for the Hyades/TPTP trace model's visitor of a containment traversal.
package org.eclipse.hyades.models.hierarchy.util;

import org.eclipse.emf.ecore.EObject;

public interface EObjectVisitor {
	/** @return whether the children of the element are visited */
	boolean beforeChildren(EObject element);

	/** @return whether the traversal goes on */
	boolean afterChildren(EObject element);
}
