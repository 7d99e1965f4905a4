/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: snaps to the other figures.
 */
package org.eclipse.gef;

public class SnapToGeometry extends SnapToHelper {
	public static final String PROPERTY_SNAP_ENABLED = "SnapToGeometry.isEnabled";

	private final GraphicalEditPart container;

	public SnapToGeometry(GraphicalEditPart container) {
		this.container = container;
	}

	public GraphicalEditPart getContainer() {
		return container;
	}
}
