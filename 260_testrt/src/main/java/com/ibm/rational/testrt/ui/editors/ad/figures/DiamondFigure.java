/*
 * Paints a diamond whose four corners touch the midpoints of the figure's bounds, filling it and
 * then outlining it. In feedback mode it paints in XOR with a white foreground and a lazily
 * created shared background color. Its handle bounds are its whole bounds.
 */
package com.ibm.rational.testrt.ui.editors.ad.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.handles.HandleBounds;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Simple diamond feedback figure
 */
public class DiamondFigure extends Figure implements HandleBounds {

	private boolean	feedback;

	/**
	 * Static, so all feedback diamonds share one color, created on the first feedback paint.
	 */
	private static Color feedbackBackground;
	
	/**
	 * Constructs a diamond
	 */
	public DiamondFigure() {
		
	}
	
	/**
	 * Constructs a diamond
	 * @param feedback true if drawing feedback
	 */
	public DiamondFigure(boolean feedback) {
		this.feedback = feedback;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		if (feedback) {
			graphics.setXORMode(true);
			graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			if (feedbackBackground == null) {
				feedbackBackground = new Color(null, 31,31,0);
			}
			graphics.setBackgroundColor(feedbackBackground);
		}
		// Five points, with the last repeating the first to close the outline; for bounds
		// (0,0,11,7) they are (5,0), (10,3), (5,6), (0,3), (5,0).
		int[] poly = new int[10];
		poly[0] = r.x + r.width / 2;
		poly[1] = r.y;
		poly[2] = r.x + r.width - 1;
		poly[3] = r.y + r.height / 2;
		poly[4] = poly[0];
		poly[5] = r.y + r.height - 1;
		poly[6] = r.x;
		poly[7] = poly[3];
		poly[8] = poly[0];
		poly[9] = poly[1];
		graphics.fillPolygon(poly);
		graphics.drawPolygon(poly);
	}

	public Rectangle getHandleBounds() {
		return this.getBounds();
	}

}
