/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: zooms the viewer out.
 */
package org.eclipse.gef.ui.actions;

import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;

public class ZoomOutAction extends Action {

	private final ZoomManager manager;

	public ZoomOutAction(ZoomManager manager) {
		super("Zoom Out");
		this.manager = manager;
		setId(GEFActionConstants.ZOOM_OUT);
	}

	@Override
	public void run() {
		manager.zoomOut();
	}
}
