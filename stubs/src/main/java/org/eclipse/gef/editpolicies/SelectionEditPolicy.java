/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of an edit part's selection.
 */
package org.eclipse.gef.editpolicies;

public abstract class SelectionEditPolicy extends GraphicalEditPolicy {

	/** Shows that the host is selected. */
	protected void showSelection() {
	}

	protected void hideSelection() {
	}
}
