/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a rectangle.
 */
package org.eclipse.draw2d;

public class RectangleFigure extends Shape {

	@Override
	protected void fillShape(Graphics graphics) {
		graphics.fillRectangle(getBounds());
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawRectangle(getBounds());
	}
}
