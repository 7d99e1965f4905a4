/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: snaps to the viewer's grid.
 */
package org.eclipse.gef;

public class SnapToGrid extends SnapToHelper {
	public static final String PROPERTY_GRID_ENABLED = "SnapToGrid.isEnabled";
	public static final String PROPERTY_GRID_VISIBLE = "SnapToGrid.isVisible";
	public static final String PROPERTY_GRID_SPACING = "SnapToGrid.GridSpacing";

	private final GraphicalEditPart container;

	public SnapToGrid(GraphicalEditPart container) {
		this.container = container;
	}

	public GraphicalEditPart getContainer() {
		return container;
	}
}
