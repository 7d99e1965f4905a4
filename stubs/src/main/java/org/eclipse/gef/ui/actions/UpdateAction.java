/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an action whose enablement follows the editor.
 */
package org.eclipse.gef.ui.actions;

public interface UpdateAction {

	/** Brings the enablement of the action in line with the editor. */
	void update();
}
