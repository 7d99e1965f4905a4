/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: what a figure paints on.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public abstract class Graphics {

	public static final int LINE_SOLID = org.eclipse.swt.SWT.LINE_SOLID;
	public static final int LINE_DASH = org.eclipse.swt.SWT.LINE_DASH;
	public static final int LINE_DOT = org.eclipse.swt.SWT.LINE_DOT;

	public abstract void setBackgroundColor(Color color);

	public abstract void setForegroundColor(Color color);

	public abstract void setFont(Font font);

	public abstract void setLineStyle(int style);

	public abstract void setLineWidth(int width);

	public abstract void setXORMode(boolean xor);

	public abstract void setAntialias(int value);

	public abstract void pushState();

	public abstract void popState();

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawRectangle(int x, int y, int width, int height);

	public void drawRectangle(Rectangle r) {
		drawRectangle(r.x, r.y, r.width, r.height);
	}

	public abstract void fillRectangle(int x, int y, int width, int height);

	public void fillRectangle(Rectangle r) {
		fillRectangle(r.x, r.y, r.width, r.height);
	}

	public abstract void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight);

	public abstract void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight);

	public abstract void drawOval(int x, int y, int width, int height);

	public void drawOval(Rectangle r) {
		drawOval(r.x, r.y, r.width, r.height);
	}

	public abstract void fillOval(int x, int y, int width, int height);

	public void fillOval(Rectangle r) {
		fillOval(r.x, r.y, r.width, r.height);
	}

	public abstract void drawPolygon(int[] points);

	public abstract void fillPolygon(int[] points);

	public void drawPolyline(PointList points) {
		int[] p = points.toIntArray();
		// Draws each segment with drawLine, so fewer than two points draw nothing; draw2d instead
		// hands the whole array to its drawPolyline(int[]).
		for (int i = 0; i + 3 < p.length; i += 2) drawLine(p[i], p[i + 1], p[i + 2], p[i + 3]);
	}

	/** Fills with a gradient from the foreground to the background colour. */
	public abstract void fillGradient(Rectangle r, boolean vertical);

	public abstract void drawText(String text, int x, int y);

	public abstract void drawImage(Image image, int x, int y);
}
