// IGC, the report writer's graphics utilities (the program's own): draws on an SWT GC.
package com.ibm.rational.igc.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;

import com.ibm.rational.igc.IBrush;
import com.ibm.rational.igc.IGC;
import com.ibm.rational.igc.IPen;
import com.ibm.rational.igc.IRect;

/**
 * Adapts the IGC drawing calls to an SWT GC: lines and outlines take the pen's colour as the GC
 * foreground, and fills take the brush's colour as the GC background. setPen and setBrush only
 * keep the objects, and each draw call reads their colour at that moment, so a new pen applies
 * from the next call. A null pen or brush skips that part of the drawing. SWT colours are made on
 * first use, cached per rgba value, and kept until dispose releases them.
 */
public class SWTGC implements IGC {
	private final Device device;
	private final GC gc;
	private IPen pen;
	private IBrush brush;
	private final Map<Integer, Color> colors = new HashMap<Integer, Color>();

	public SWTGC(Device device, GC gc) {
		this.device = device;
		this.gc = gc;
	}

	public void setPen(IPen pen) {
		this.pen = pen;
	}

	public void setBrush(IBrush brush) {
		this.brush = brush;
	}

	/**
	 * SWTSystemColor.RGB keeps only red, green and blue, so two rgba values differing only in
	 * alpha get two cached Color objects of the same RGB.
	 */
	private Color color(int rgba) {
		Color c = colors.get(rgba);
		if (c == null) {
			colors.put(rgba, c = new Color(device, SWTSystemColor.RGB(rgba)));
		}
		return c;
	}

	/** Releases the colours made for the pens and brushes (not the GC, which its maker disposes). */
	public void dispose() {
		for (Color c : colors.values()) {
			c.dispose();
		}
		colors.clear();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (pen != null) {
			Color c = color(pen.getRGBA());
			gc.setForeground(c);
			gc.drawLine(x1, y1, x2, y2);
		}
	}

	/**
	 * The fill is drawn before the outline, so the pen's outline stays visible on top of the
	 * brush's fill.
	 */
	public void drawPolygon(int[] xy) {
		if (brush != null) {
			Color c = color(brush.getRGBA());
			gc.setBackground(c);
			gc.fillPolygon(xy);
		}
		if (pen != null) {
			Color c = color(pen.getRGBA());
			gc.setForeground(c);
			gc.drawPolygon(xy);
		}
	}

	public void drawOval(IRect r) {
		if (brush != null) {
			Color c = color(brush.getRGBA());
			gc.setBackground(c);
			gc.fillOval(r.getX(), r.getY(), r.getW(), r.getH());
		}
		if (pen != null) {
			Color c = color(pen.getRGBA());
			gc.setForeground(c);
			gc.drawOval(r.getX(), r.getY(), r.getW(), r.getH());
		}
	}
}
