/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an anchor on the bounds of a figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChopboxAnchor extends AbstractConnectionAnchor {

	protected ChopboxAnchor() {
	}

	public ChopboxAnchor(IFigure owner) {
		super(owner);
	}

	protected Rectangle getBox() {
		return getOwner().getBounds();
	}

	/** Where the line from the box's centre to the reference crosses the box's border. */
	public Point getLocation(Point reference) {
		Rectangle r = getBox();
		double cx = r.x + r.width / 2.0, cy = r.y + r.height / 2.0;
		double dx = reference.x - cx, dy = reference.y - cy;
		if (dx == 0 && dy == 0) return new Point((int) cx, (int) cy);
		double scale = 0.5 / Math.max(Math.abs(dx) / Math.max(r.width, 1), Math.abs(dy) / Math.max(r.height, 1));
		return new Point((int) Math.round(cx + dx * scale), (int) Math.round(cy + dy * scale));
	}
}
