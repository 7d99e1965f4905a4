/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the keys of a graphical viewer.
 */
package org.eclipse.gef.ui.parts;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;

public class GraphicalViewerKeyHandler extends KeyHandler {

	private final GraphicalViewer viewer;

	public GraphicalViewerKeyHandler(GraphicalViewer viewer) {
		this.viewer = viewer;
	}

	protected GraphicalViewer getViewer() {
		return viewer;
	}
}
