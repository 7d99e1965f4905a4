/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a line through points.
 */
package org.eclipse.draw2d;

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

	@Override
	protected void fillShape(Graphics graphics) {
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawPolyline(points);
	}
}
