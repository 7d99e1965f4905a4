/*
 * Draws a rectangle whose top-left corner is cut off diagonally, plus a small triangle in that
 * corner, giving a folded-page label shape; fill and outline trace the same two polygons, the
 * outline inset by the line width.
 */
package com.ibm.rational.testrt.ui.views.callgraph.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public class LabelFigure extends Shape {

	/**
	 * Length in pixels of the cut along each edge, shared by every instance because it is static.
	 */
	private static int corner = 10;

	@Override
	protected void fillShape(Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		Rectangle bounds = getBounds();
		graphics.fillPolygon(new int[] {
			bounds.x+corner, bounds.y,
			bounds.x+bounds.width, bounds.y, 
			bounds.x+bounds.width, bounds.y+bounds.height,
			bounds.x, bounds.y+bounds.height,
			bounds.x, bounds.y+corner
		});
		// The second polygon is the corner triangle between the diagonal cut and the corner
		// square; its last vertex repeats the first.
		graphics.fillPolygon(new int[] {
			bounds.x+corner, bounds.y,
			bounds.x+corner, bounds.y+corner,
			bounds.x, bounds.y+corner,
			bounds.x+corner, bounds.y,
		});
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		Rectangle bounds = new Rectangle(getBounds());
		// The copied bounds are inset so the stroke, centred on the path, stays inside; e.g.
		// lineWidth 2 on 0,0,100,40 gives 1,1,98,38.
		bounds.x += (lineWidth / 2);
		bounds.y += (lineWidth / 2);
		bounds.width -= Math.max(1, lineWidth);
		bounds.height -= Math.max(1, lineWidth);
		graphics.drawPolygon(new int[] {
			bounds.x+corner, bounds.y,
			bounds.x+bounds.width, bounds.y, 
			bounds.x+bounds.width, bounds.y+bounds.height,
			bounds.x, bounds.y+bounds.height,
			bounds.x, bounds.y+corner
		});
		graphics.drawPolygon(new int[] {
			bounds.x+corner, bounds.y,
			bounds.x+corner, bounds.y+corner,
			bounds.x, bounds.y+corner,
			bounds.x+corner, bounds.y,
		});
	}
}
