/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a viewer of figures.
 */
package org.eclipse.gef;

public interface GraphicalViewer extends EditPartViewer {

	/** The edit part whose figure is the innermost one at the point; the contents when none is. */
	EditPart findObjectAt(org.eclipse.draw2d.geometry.Point location);
}
