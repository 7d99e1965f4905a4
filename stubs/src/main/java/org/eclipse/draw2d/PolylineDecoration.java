/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the arrow at the end of a connection.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

public class PolylineDecoration extends Polyline {

	private PointList template = new PointList(new int[] { -1, 1, 0, 0, -1, -1 });
	private int scaleX = 7;
	private int scaleY = 3;

	public void setTemplate(PointList template) {
		this.template = template;
	}

	public PointList getTemplate() {
		return template;
	}

	public void setScale(int x, int y) {
		scaleX = x;
		scaleY = y;
	}
}
