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

	/** Told by the host when its selection state changes. */
	public void selectedStateChanged(org.eclipse.gef.EditPart part) {
		setSelectedState(part.getSelected());
	}

	/** Shows the selection of the host in its state, or hides it when it is none. */
	protected void setSelectedState(int type) {
		if (type == org.eclipse.gef.EditPart.SELECTED_NONE) hideSelection();
		else showSelection();
	}
}
