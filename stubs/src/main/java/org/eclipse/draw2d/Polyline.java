/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a line through points.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class Polyline extends Shape {

	private PointList points = new PointList();

	public PointList getPoints() {
		return points;
	}

	public void setPoints(PointList points) {
		this.points = points;
		bounds = points.getBounds();
	}

	public void addPoint(org.eclipse.draw2d.geometry.Point p) {
		points.addPoint(p);
		bounds = points.getBounds();
	}

	public Point getStart() {
		return points.getFirstPoint();
	}

	public Point getEnd() {
		return points.getLastPoint();
	}

	/** Sets the first point, adding it to a line of none. */
	public void setStart(Point start) {
		if (points.size() == 0) addPoint(start);
		else {
			points.setPoint(start, 0);
			bounds = points.getBounds();
		}
	}

	/** Sets the last point; a line of fewer than two points gets it added. */
	public void setEnd(Point end) {
		if (points.size() < 2) addPoint(end);
		else {
			points.setPoint(end, points.size() - 1);
			bounds = points.getBounds();
		}
	}

	@Override
	protected void fillShape(Graphics graphics) {
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawPolyline(points);
	}
}
