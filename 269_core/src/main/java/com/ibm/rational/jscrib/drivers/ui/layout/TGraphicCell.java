// JScrib, the report writer's SWT viewer (the program's own): draws a chart plainly. An XY chart
// (and any other kind) draws its curves as lines in their colours, points marked when the curve's
// type says so; a histogram draws a bar per point; a sectors chart a pie of its points' values.
// It keeps where it drew the title, the axes and the points, for the viewer's clicks.
package com.ibm.rational.jscrib.drivers.ui.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

import com.ibm.rational.igc.IRect;
import com.ibm.rational.igc.IShape;
import com.ibm.rational.igc.util.Rect;
import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.render.IRenderLocation;

/**
 * Draws a DGraphic into the cell's box and records what it drew, so that locate and itemAt can
 * answer the viewer's clicks. Each paint clears the recorded areas and points, fills the
 * background, draws the title, then draws either a pie (for types starting T_SECTORS or T_PIE) or
 * axes with curves or bars, and finally the legend. Areas and points are kept relative to the
 * cell's top left, so they match only the latest paint and are empty before the first one. Colours
 * come from the shared Resources, which owns and disposes them, not this cell.
 */
public class TGraphicCell extends TAbstractCell {
	private static final int MARGIN = 40;
	/**
	 * Picked by index modulo its length: by curve index for curves whose style sets no colour, and
	 * by value index for pie sectors.
	 */
	private static final int[] PALETTE = { 0x4060C0, 0xC04040, 0x40A040, 0xC0A000, 0x8040C0, 0x00A0A0 };
	private final DGraphic graphic;
	private final TExtensibleContentProvider.Resources resources;
	private final Font font;
	private final Color fore;
	/**
	 * locate returns the first area that holds the point, so axis titles are inserted at the front
	 * to win over the axis area they lie in.
	 */
	private final List<IRenderLocation> locations = new ArrayList<IRenderLocation>();
	/**
	 * Pairs of a DPoint and the Point where it was drawn, in drawing order.
	 */
	private final List<Object[]> points = new ArrayList<Object[]>();

	TGraphicCell(DGraphic graphic, TExtensibleContentProvider.Resources resources, Font font, Color fore) {
		this.graphic = graphic;
		this.resources = resources;
		this.font = font;
		this.fore = fore;
	}

	private static IRenderLocation location(final String id, final IDItem item, final int x, final int y, final int w, final int h) {
		return new IRenderLocation() {
			public String getId() {
				return id;
			}

			public IDItem getItem() {
				return item;
			}

			public IShape getArea() {
				return new IShape() {
					public IRect getBounds() {
						return new Rect(x, y, w, h);
					}
				};
			}
		};
	}

	/** @return what the point (relative to the cell) is on, null when it is on nothing that was drawn */
	public IRenderLocation locate(int px, int py) {
		for (IRenderLocation l : locations) {
			IRect r = l.getArea().getBounds();
			// Bounds are half open: a point at x + w or y + h is outside.
			if (px >= r.getX() && py >= r.getY() && px < r.getX() + r.getW() && py < r.getY() + r.getH()) {
				return l;
			}
		}
		return null;
	}

	/** @return the point drawn nearest to (px, py), within 5 pixels, else the chart */
	public IDItem itemAt(int px, int py) {
		// Points are tested in drawing order and the first within 5 pixels each way is returned;
		// with no points recorded the chart itself is returned.
		for (Object[] p : points) {
			Point at = (Point) p[1];
			if (Math.abs(at.x - px) <= 5 && Math.abs(at.y - py) <= 5) {
				return (IDItem) p[0];
			}
		}
		return graphic;
	}

	private DAxis axis(String name, int index) {
		// A named axis wins; otherwise the position among the DAxis children is used, so a chart
		// with a single unnamed axis has no y axis.
		List<DAxis> axes = graphic.getChildrenOfClass(DAxis.class);
		for (DAxis a : axes) {
			if (name.equals(a.getName())) {
				return a;
			}
		}
		return index < axes.size() ? axes.get(index) : null;
	}

	private Color curveColor(DCurve c, int i) {
		// A back colour in the curve's style comes before its fore colour.
		if (c.getStyle() != null && c.getStyle().getBackColor() != null) {
			return resources.color(c.getStyle().getBackColor());
		}
		if (c.getStyle() != null && c.getStyle().getForeColor() != null) {
			return resources.color(c.getStyle().getForeColor());
		}
		return resources.color(PALETTE[i % PALETTE.length]);
	}

	@Override
	public void paint(GC gc, int ax, int ay) {
		// Cleared first so hit testing never sees areas from an earlier size or layout.
		locations.clear();
		points.clear();
		gc.setFont(font);
		String back = graphic.getProperties().get("P_BACKCOLOR.DGraphic.core.jscrib", (String) null); //$NON-NLS-1$
		// Only a value starting with '#' is used, read as hexadecimal RRGGBB; non-hexadecimal
		// digits make parseInt throw.
		if (back != null && back.startsWith("#")) { //$NON-NLS-1$
			gc.setBackground(resources.color(Integer.parseInt(back.substring(1), 16)));
			gc.fillRectangle(ax, ay, w, h);
		}
		gc.setAntialias(graphic.getProperties().get("P_ANTIALIAS.DGraphic.core.jscrib", false) ? SWT.ON : SWT.DEFAULT); //$NON-NLS-1$
		int top = 4;
		if (graphic.getTitle() != null) {
			Point ext = gc.textExtent(graphic.getTitle());
			gc.setForeground(fore);
			gc.drawText(graphic.getTitle(), ax + (w - ext.x) / 2, ay + top, true);
			// Recorded relative to the cell, without ax and ay.
			locations.add(location("InGraphicTitleText", graphic, (w - ext.x) / 2, top, ext.x, ext.y)); //$NON-NLS-1$
			top += ext.y + 4;
		}
		List<DCurve> curves = graphic.getChildrenOfClass(DCurve.class);
		boolean legend = graphic.getProperties().get("P_SHOW_LEGEND.DGraphic.core.jscrib", false); //$NON-NLS-1$
		// For w 400 and h 200 with no title and no legend, top is 4 and the plot is 40, 4, 320 by
		// 156; a legend takes a further 120 from the width. Each side is at least 10.
		Rectangle plot = new Rectangle(MARGIN, top, Math.max(w - 2 * MARGIN - (legend ? 120 : 0), 10), Math.max(h - top - MARGIN, 10));
		String type = graphic.getGraphicType();
		// Any type without one of these prefixes, histograms included, goes through paintXY.
		if (type.startsWith("T_SECTORS") || type.startsWith("T_PIE")) { //$NON-NLS-1$ //$NON-NLS-2$
			paintSectors(gc, ax, ay, plot, curves);
		} else {
			paintXY(gc, ax, ay, plot, curves, type.startsWith("T_HISTO")); //$NON-NLS-1$
		}
		if (legend) {
			// One legend row per curve to the right of the plot, each a 10-pixel swatch and the
			// curve's name, font height plus 2 apart.
			int ly = plot.y;
			for (int i = 0; i < curves.size(); i++) {
				DCurve c = curves.get(i);
				gc.setBackground(curveColor(c, i));
				gc.fillRectangle(ax + plot.x + plot.width + 10, ay + ly + 3, 10, 10);
				gc.setForeground(fore);
				gc.drawText(c.getName() == null ? "" : c.getName(), ax + plot.x + plot.width + 24, ay + ly, true); //$NON-NLS-1$
				ly += gc.getFontMetrics().getHeight() + 2;
			}
		}
	}

	private void paintSectors(GC gc, int ax, int ay, Rectangle plot, List<DCurve> curves) {
		DAxis v = axis("y", 1); //$NON-NLS-1$
		List<Double> values = new ArrayList<Double>();
		double total = 0;
		for (DCurve c : curves) {
			for (DPoint p : c.getChildrenOfClass(DPoint.class)) {
				// A point with no value on the y axis falls back to its first DCoord, else 0;
				// negative values count as 0.
				double d = v == null ? Double.NaN : p.getValue(v);
				if (Double.isNaN(d)) {
					List<DCoord> coords = p.getChildrenOfClass(DCoord.class);
					d = coords.isEmpty() ? 0 : coords.get(0).getValue();
				}
				values.add(Math.max(d, 0));
				total += Math.max(d, 0);
			}
		}
		// The pie is a circle whose diameter is the plot's smaller side, from the plot's top left.
		int d = Math.min(plot.width, plot.height);
		int start = 90;
		for (int i = 0; i < values.size() && total > 0; i++) {
			// SWT angles are degrees counterclockwise from three o'clock, so sectors start at the
			// top; values 1, 1 and 2 give arcs of 90, 90 and 180. When the total is 0 nothing is
			// drawn.
			int arc = (int) Math.round(values.get(i) * 360 / total);
			gc.setBackground(resources.color(PALETTE[i % PALETTE.length]));
			gc.fillArc(ax + plot.x, ay + plot.y, d, d, start, arc);
			start += arc;
		}
	}

	private void paintXY(GC gc, int ax, int ay, Rectangle plot, List<DCurve> curves, boolean bars) {
		DAxis xAxis = axis("x", 0), yAxis = axis("y", 1); //$NON-NLS-1$ //$NON-NLS-2$
		double[] xr = range(xAxis, curves), yr = range(yAxis, curves);
		gc.setForeground(fore);
		// The x axis runs along the plot's bottom, the y axis along its left edge; only the
		// minimum and maximum of x and the maximum of y are labelled.
		gc.drawLine(ax + plot.x, ay + plot.y + plot.height, ax + plot.x + plot.width, ay + plot.y + plot.height);
		gc.drawLine(ax + plot.x, ay + plot.y, ax + plot.x, ay + plot.y + plot.height);
		gc.drawText(label(xr[0]), ax + plot.x, ay + plot.y + plot.height + 2, true);
		gc.drawText(label(xr[1]), ax + plot.x + plot.width - 20, ay + plot.y + plot.height + 2, true);
		gc.drawText(label(yr[1]), ax + 2, ay + plot.y, true);
		// The x axis area is a 16-pixel strip under the plot; the y axis area is the margin to its
		// left.
		locations.add(location("InAxisXArea", xAxis, plot.x, plot.y + plot.height, plot.width, 16)); //$NON-NLS-1$
		locations.add(location("InAxisYArea", yAxis, 0, plot.y, plot.x, plot.height)); //$NON-NLS-1$
		if (xAxis != null && xAxis.getTitle() != null) {
			Point ext = gc.textExtent(xAxis.getTitle());
			gc.drawText(xAxis.getTitle(), ax + plot.x + plot.width / 2, ay + plot.y + plot.height + 18, true);
			locations.add(0, location("InAxisXTitle", xAxis, plot.x + plot.width / 2, plot.y + plot.height + 18, ext.x, ext.y)); //$NON-NLS-1$
		}
		if (yAxis != null && yAxis.getTitle() != null) {
			Point ext = gc.textExtent(yAxis.getTitle());
			gc.drawText(yAxis.getTitle(), ax + 2, ay + plot.y + plot.height / 2, true);
			locations.add(0, location("InAxisYTitle", yAxis, 2, plot.y + plot.height / 2, ext.x, ext.y)); //$NON-NLS-1$
		}
		for (int i = 0; i < curves.size(); i++) {
			DCurve curve = curves.get(i);
			Color c = curveColor(curve, i);
			gc.setForeground(c);
			gc.setBackground(c);
			gc.setLineWidth(curve.getProperties().get("LINE_THICKNESS.DCurve.core.jscrib", 1)); //$NON-NLS-1$
			String t = curve.getType();
			// A curve with no type draws lines; a type containing POINT marks each point with a
			// diamond; bars suppress both.
			boolean lines = !bars && (t == null || t.startsWith("LINE")); //$NON-NLS-1$
			boolean marks = !bars && t != null && t.contains("POINT"); //$NON-NLS-1$
			Point last = null;
			for (DPoint p : curve.getChildrenOfClass(DPoint.class)) {
				int px = plot.x + scale(p.getValue(xAxis), xr, plot.width);
				// Screen y grows downwards, so the scaled value is taken from the plot's bottom; a
				// NaN value scales to 0 and lands on the axis.
				int py = plot.y + plot.height - scale(p.getValue(yAxis), yr, plot.height);
				if (bars) {
					// Each bar is 6 pixels wide and shifted 7 pixels per curve index, so bars of
					// different curves at one x stand side by side, reaching down to the x axis.
					gc.fillRectangle(ax + px - 3 + 7 * i, ay + py, 6, plot.y + plot.height - py);
				}
				if (lines && last != null) {
					gc.drawLine(ax + last.x, ay + last.y, ax + px, ay + py);
				}
				if (marks) {
					gc.fillPolygon(new int[] { ax + px, ay + py - 4, ax + px + 4, ay + py, ax + px, ay + py + 4, ax + px - 4, ay + py });
				}
				last = new Point(px, py);
				points.add(new Object[] { p, last });
			}
			// Reset so the next curve and later drawing use a width of 1.
			gc.setLineWidth(1);
		}
	}

	/** The axis' P_MIN/P_MAX (else its hints), else the range of the curves' values on it (0 to 1 without any). */
	private static double[] range(DAxis axis, List<DCurve> curves) {
		// Values missing on the axis (NaN) are skipped; with none left the range is 0 to 1.
		double min = Double.NaN, max = Double.NaN;
		for (DCurve c : curves) {
			for (DPoint p : c.getChildrenOfClass(DPoint.class)) {
				double v = p.getValue(axis);
				if (!Double.isNaN(v)) {
					min = Double.isNaN(min) ? v : Math.min(min, v);
					max = Double.isNaN(max) ? v : Math.max(max, v);
				}
			}
		}
		if (Double.isNaN(min)) {
			min = 0;
			max = 1;
		}
		if (axis != null) {
			// P_MIN and P_MAX override the data, their hints apply when those are unset.
			min = axis.getProperties().get("P_MIN.DAxis.core.jscrib", axis.getProperties().get("P_MIN_HINT.DAxis.core.jscrib", min)); //$NON-NLS-1$ //$NON-NLS-2$
			max = axis.getProperties().get("P_MAX.DAxis.core.jscrib", axis.getProperties().get("P_MAX_HINT.DAxis.core.jscrib", max)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// An empty or inverted range is widened to one unit: all values 5 give 5 to 6, which keeps
		// scale from dividing by zero.
		return new double[] { min, max > min ? max : min + 1 };
	}

	private static int scale(double v, double[] range, int length) {
		// For the range 0 to 10 and a length of 200, a value of 2.5 maps to 50.
		return Double.isNaN(v) ? 0 : (int) Math.round((v - range[0]) / (range[1] - range[0]) * length);
	}

	private static String label(double v) {
		// Whole numbers print without decimals, others with two: 3.0 gives "3", 2.5 gives "2.50".
		return v == Math.rint(v) ? Long.toString((long) v) : String.format("%.2f", v); //$NON-NLS-1$
	}
}
