/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a point with fractional coordinates.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionPoint extends Point {

	public double preciseX;
	public double preciseY;

	public PrecisionPoint() {
	}

	public PrecisionPoint(double x, double y) {
		preciseX = x;
		preciseY = y;
		updateInts();
	}

	public PrecisionPoint(Point p) {
		this(p.x, p.y);
	}

	/** Rounds the precise coordinates into x and y. */
	public void updateInts() {
		x = (int) Math.round(preciseX);
		y = (int) Math.round(preciseY);
	}

	@Override
	public Point setLocation(Point p) {
		preciseX = p.x;
		preciseY = p.y;
		updateInts();
		return this;
	}
}
