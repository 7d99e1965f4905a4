/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an anchor on the ellipse inside a figure's bounds.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class EllipseAnchor extends AbstractConnectionAnchor {

	public EllipseAnchor() {
	}

	public EllipseAnchor(IFigure owner) {
		super(owner);
	}

	/** Where the line from the ellipse's centre to the reference crosses the ellipse. */
	public Point getLocation(Point reference) {
		Rectangle r = getOwner().getBounds();
		double a = r.width / 2.0, b = r.height / 2.0, cx = r.x + a, cy = r.y + b;
		double dx = reference.x - cx, dy = reference.y - cy;
		if ((dx == 0 && dy == 0) || a == 0 || b == 0) return new Point((int) cx, (int) cy);
		double t = 1 / Math.sqrt(dx * dx / (a * a) + dy * dy / (b * b));
		return new Point((int) Math.round(cx + dx * t), (int) Math.round(cy + dy * t));
	}
}
