// Stand-in for the Hyades/TPTP hierarchy's simple search query: the objects under a root (its
// children, or all its contents) of a class whose attribute's text matches a pattern (* any text),
// that meet its where expression.
package org.eclipse.hyades.models.hierarchy.extensions;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public interface SimpleSearchQuery {
	EObject getRoot();

	/** @return the attribute compared, of the objects of its class */
	EAttribute getAttribute();

	String getPattern();

	boolean isCaseSensitive();

	/** @return whether all the contents of the root are searched, not its children only */
	boolean isRecursive();

	/** @return the condition that the objects found also meet, or null */
	WhereExpression getWhereExpression();
}
