/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the context menu of a viewer, built each time that it shows.
 */
package org.eclipse.gef;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

public abstract class ContextMenuProvider extends MenuManager {

	private final EditPartViewer viewer;

	public ContextMenuProvider(EditPartViewer viewer) {
		this.viewer = viewer;
		setRemoveAllWhenShown(true);
		addMenuListener(menu -> buildContextMenu(menu));
	}

	public EditPartViewer getViewer() {
		return viewer;
	}

	public abstract void buildContextMenu(IMenuManager menu);
}
