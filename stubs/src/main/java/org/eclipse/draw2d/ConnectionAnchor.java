/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: where a connection meets a figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public interface ConnectionAnchor {

	/** Where a connection coming from the reference point meets the anchor. */
	Point getLocation(Point reference);

	IFigure getOwner();

	Point getReferencePoint();
}
