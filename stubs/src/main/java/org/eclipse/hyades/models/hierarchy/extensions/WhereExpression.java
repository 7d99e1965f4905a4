// Stand-in for the Hyades/TPTP hierarchy's where expression (org.eclipse.hyades.models.hierarchy.
// extensions.WhereExpression): the condition that the objects a search query finds also meet.
package org.eclipse.hyades.models.hierarchy.extensions;

import org.eclipse.emf.ecore.EObject;

public interface WhereExpression {
	/** Whether the object meets the condition. */
	boolean matches(EObject object);
}
