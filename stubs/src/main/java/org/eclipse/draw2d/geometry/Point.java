/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a point of a figure's coordinates.
 */
package org.eclipse.draw2d.geometry;

public class Point implements Translatable {

	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	public Point(org.eclipse.swt.graphics.Point p) {
		this(p.x, p.y);
	}

	public Point setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Point setLocation(Point p) {
		return setLocation(p.x, p.y);
	}

	public Point translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Point getTranslated(int dx, int dy) {
		return new Point(x + dx, y + dy);
	}

	public Point getCopy() {
		return new Point(x, y);
	}

	public double getDistance(Point p) {
		return Math.hypot(p.x - x, p.y - y);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")";
	}
}
