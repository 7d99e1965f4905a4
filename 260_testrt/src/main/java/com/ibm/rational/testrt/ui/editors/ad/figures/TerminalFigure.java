/*
 * Paints a bullseye centered in the bounds: a full-size ellipse in the foreground color, one at
 * two thirds size in the background color, and one at one third size in the foreground color
 * again.
 */
package com.ibm.rational.testrt.ui.editors.ad.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class TerminalFigure extends Figure {
	
	public TerminalFigure() {
	}

	protected void paintFigure(Graphics g) {
		super.paintFigure(g);
		Rectangle	r = getBounds();
		int			rx = r.width / 2;
		int			ry = r.height / 2;
		int			cx = r.x + rx;
		int			cy = r.y + ry;
		Color c0 = getForegroundColor();
		Color c1 = getBackgroundColor();
		g.setBackgroundColor(c0);
		g.fillOval(cx - rx, cy - ry, rx + rx, ry + ry);
		g.setBackgroundColor(c1);
		// Integer division truncates, so rx 31 gives 20 here and 10 below.
		int rx2 = 2 * rx / 3;
		int ry2 = 2 * ry / 3;
		g.fillOval(cx - rx2, cy - ry2, rx2 + rx2, ry2 + ry2);
		g.setBackgroundColor(c0);
		int rx3 = 1 * rx / 3;
		int ry3 = 1 * ry / 3;
		g.fillOval(cx - rx3, cy - ry3, rx3 + rx3, ry3 + ry3);
	}

}
