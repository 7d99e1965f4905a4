/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an ellipse.
 */
package org.eclipse.draw2d;

public class Ellipse extends Shape {

	@Override
	protected void fillShape(Graphics graphics) {
		graphics.fillOval(getBounds());
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawOval(getBounds());
	}
}
