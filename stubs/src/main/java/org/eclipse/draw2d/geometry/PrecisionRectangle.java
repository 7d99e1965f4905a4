/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a rectangle with fractional coordinates.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionRectangle extends Rectangle {

	public double preciseX;
	public double preciseY;
	public double preciseWidth;
	public double preciseHeight;

	public PrecisionRectangle(Rectangle r) {
		super(r);
		preciseX = r.x;
		preciseY = r.y;
		preciseWidth = r.width;
		preciseHeight = r.height;
	}
}
