/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a mouse event on a figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public class MouseEvent {

	public int x;
	public int y;
	public int button;
	public final IFigure source;

	public MouseEvent(IFigure source, int x, int y, int button) {
		this.source = source;
		this.x = x;
		this.y = y;
		this.button = button;
	}

	public Point getLocation() {
		return new Point(x, y);
	}
}
