/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: zooms the viewer in.
 */
package org.eclipse.gef.ui.actions;

import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;

public class ZoomInAction extends Action {

	private final ZoomManager manager;

	public ZoomInAction(ZoomManager manager) {
		super("Zoom In");
		this.manager = manager;
		setId(GEFActionConstants.ZOOM_IN);
	}

	@Override
	public void run() {
		manager.zoomIn();
	}
}
