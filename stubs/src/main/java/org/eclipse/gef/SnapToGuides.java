/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: snaps to the rulers' guides.
 */
package org.eclipse.gef;

public class SnapToGuides extends SnapToHelper {

	private final GraphicalEditPart container;

	public SnapToGuides(GraphicalEditPart container) {
		this.container = container;
	}

	public GraphicalEditPart getContainer() {
		return container;
	}
}
