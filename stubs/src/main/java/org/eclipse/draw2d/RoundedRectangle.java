/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a rectangle with round corners.
 */
package org.eclipse.draw2d;

public class RoundedRectangle extends Shape {

	private org.eclipse.draw2d.geometry.Dimension corner = new org.eclipse.draw2d.geometry.Dimension(8, 8);

	public void setCornerDimensions(org.eclipse.draw2d.geometry.Dimension corner) {
		this.corner = corner;
	}

	@Override
	protected void fillShape(Graphics graphics) {
		graphics.fillRoundRectangle(getBounds(), corner.width, corner.height);
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawRoundRectangle(getBounds(), corner.width, corner.height);
	}
}
