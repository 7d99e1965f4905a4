/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the points of a polyline.
 */
package org.eclipse.draw2d.geometry;

public class PointList {

	private int[] points = new int[0];

	public PointList() {
	}

	public PointList(int[] points) {
		this.points = points.clone();
	}

	public void addPoint(int x, int y) {
		points = java.util.Arrays.copyOf(points, points.length + 2);
		points[points.length - 2] = x;
		points[points.length - 1] = y;
	}

	public void addPoint(Point p) {
		addPoint(p.x, p.y);
	}

	public void removeAllPoints() {
		points = new int[0];
	}

	public int size() {
		return points.length / 2;
	}

	public Point getPoint(int index) {
		return new Point(points[2 * index], points[2 * index + 1]);
	}

	public Point getFirstPoint() {
		return getPoint(0);
	}

	public Point getLastPoint() {
		return getPoint(size() - 1);
	}

	public void setPoint(Point p, int index) {
		points[2 * index] = p.x;
		points[2 * index + 1] = p.y;
	}

	public int[] toIntArray() {
		return points.clone();
	}

	public Rectangle getBounds() {
		if (points.length == 0) return new Rectangle();
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int i = 0; i < points.length; i += 2) {
			minX = Math.min(minX, points[i]);
			maxX = Math.max(maxX, points[i]);
			minY = Math.min(minY, points[i + 1]);
			maxY = Math.max(maxY, points[i + 1]);
		}
		return new Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1);
	}

	public PointList getCopy() {
		return new PointList(points);
	}
}
