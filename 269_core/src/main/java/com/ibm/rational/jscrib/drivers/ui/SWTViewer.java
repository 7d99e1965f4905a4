// JScrib, the report writer's SWT viewer (the program's own): the SWT viewer of a JScrib document. It draws
// the document's charts plainly: axes with their titles, curves as lines in their colours (points
// marked when the curve's type says so), the legend.
package com.ibm.rational.jscrib.drivers.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.IDColor;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.DPoint;

public class SWTViewer extends Canvas {
	private static final int MARGIN = 40;
	private DDocument content;

	public SWTViewer(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
	}

	public void setContent(DDocument content) {
		this.content = content;
		redraw();
	}

	public DDocument getContent() {
		return content;
	}

	/** Whether moving the mouse over the viewer gives it the focus; the stand-in never takes it. */
	public void setModeSetFocusOnMouseMove(boolean setFocus) {
	}

	/** The control in the corner between the scroll bars; the stand-in has no scroll bars. */
	public void setCornerControl(Control control) {
	}

	/** Whether an overview of the whole document is shown; the stand-in shows none. */
	public void setOverviewEnabled(boolean enabled) {
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		DGraphic g = findGraphic(content);
		int h = g == null ? 0 : g.getProperties().get("P_MAX_HEIGHT.DGraphic.core.jscrib", 0); //$NON-NLS-1$
		return new Point(wHint == SWT.DEFAULT ? 400 : wHint, hHint == SWT.DEFAULT ? Math.max(h, 100) : hHint);
	}

	private static DGraphic findGraphic(IDItem item) {
		if (item == null) {
			return null;
		}
		if (item instanceof DGraphic) {
			return (DGraphic) item;
		}
		if (!(item instanceof DItemContainer)) {
			return null;
		}
		for (IDItem c : ((DItemContainer) item).getChildren()) {
			DGraphic g = findGraphic(c);
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	private void paint(GC gc) {
		DGraphic g = findGraphic(content);
		if (g == null) {
			return;
		}
		Rectangle area = getClientArea();
		String back = g.getProperties().get("P_BACKCOLOR.DGraphic.core.jscrib", (String) null); //$NON-NLS-1$
		if (back != null && back.startsWith("#")) { //$NON-NLS-1$
			Color c = color(DColor.fromRGB(Integer.parseInt(back.substring(1), 16)));
			gc.setBackground(c);
			gc.fillRectangle(area);
			c.dispose();
		}
		gc.setAntialias(g.getProperties().get("P_ANTIALIAS.DGraphic.core.jscrib", false) ? SWT.ON : SWT.DEFAULT); //$NON-NLS-1$
		DAxis xAxis = axis(g, "x"), yAxis = axis(g, "y"); //$NON-NLS-1$ //$NON-NLS-2$
		List<DCurve> curves = g.getChildrenOfClass(DCurve.class);
		double[] xr = range(xAxis, curves), yr = range(yAxis, curves);
		Rectangle plot = new Rectangle(area.x + MARGIN, area.y + 10, Math.max(area.width - 2 * MARGIN - 120, 10), Math.max(area.height - MARGIN - 20, 10));
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.drawLine(plot.x, plot.y + plot.height, plot.x + plot.width, plot.y + plot.height);
		gc.drawLine(plot.x, plot.y, plot.x, plot.y + plot.height);
		gc.drawText(label(xr[0]), plot.x, plot.y + plot.height + 2, true);
		gc.drawText(label(xr[1]), plot.x + plot.width - 20, plot.y + plot.height + 2, true);
		gc.drawText(label(yr[1]), area.x + 2, plot.y, true);
		if (xAxis != null && xAxis.getTitle() != null) {
			gc.drawText(xAxis.getTitle(), plot.x + plot.width / 2, plot.y + plot.height + 14, true);
		}
		if (yAxis != null && yAxis.getTitle() != null) {
			gc.drawText(yAxis.getTitle(), area.x + 2, plot.y + plot.height / 2, true);
		}
		boolean legend = g.getProperties().get("P_SHOW_LEGEND.DGraphic.core.jscrib", false); //$NON-NLS-1$
		int legendY = plot.y;
		for (DCurve curve : curves) {
			Color c = color(curve.getStyle() != null && curve.getStyle().getBackColor() != null ? curve.getStyle().getBackColor() : new DColor(0, 0, 0));
			gc.setForeground(c);
			gc.setBackground(c);
			boolean lines = curve.getType() == null || curve.getType().startsWith("LINE"); //$NON-NLS-1$
			boolean marks = curve.getType() != null && curve.getType().contains("POINT"); //$NON-NLS-1$
			Point last = null;
			for (DPoint p : curve.getChildrenOfClass(DPoint.class)) {
				int px = plot.x + scale(p.getValue(xAxis), xr, plot.width);
				int py = plot.y + plot.height - scale(p.getValue(yAxis), yr, plot.height);
				if (lines && last != null) {
					gc.drawLine(last.x, last.y, px, py);
				}
				if (marks) {
					gc.fillPolygon(new int[] { px, py - 4, px + 4, py, px, py + 4, px - 4, py });
				}
				last = new Point(px, py);
			}
			if (legend && curve.getName() != null) {
				gc.fillRectangle(plot.x + plot.width + 10, legendY + 3, 10, 10);
				gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
				gc.drawText(curve.getName(), plot.x + plot.width + 24, legendY, true);
				legendY += gc.getFontMetrics().getHeight() + 2;
			}
			c.dispose();
		}
	}

	private Color color(IDColor c) {
		return new Color(getDisplay(), new RGB(c.getRed(), c.getGreen(), c.getBlue()));
	}

	private static DAxis axis(DGraphic g, String name) {
		for (DAxis a : g.getChildrenOfClass(DAxis.class)) {
			if (name.equals(a.getName())) {
				return a;
			}
		}
		return null;
	}

	/** The axis' P_MIN/P_MAX, else the range of the curves' values on it (0 to 1 without any). */
	private static double[] range(DAxis axis, List<DCurve> curves) {
		List<Double> values = new ArrayList<Double>();
		for (DCurve c : curves) {
			for (DPoint p : c.getChildrenOfClass(DPoint.class)) {
				double v = p.getValue(axis);
				if (!Double.isNaN(v)) {
					values.add(v);
				}
			}
		}
		double min = values.stream().mapToDouble(Double::doubleValue).min().orElse(0);
		double max = values.stream().mapToDouble(Double::doubleValue).max().orElse(1);
		if (axis != null) {
			min = axis.getProperties().get("P_MIN.DAxis.core.jscrib", min); //$NON-NLS-1$
			max = axis.getProperties().get("P_MAX.DAxis.core.jscrib", max); //$NON-NLS-1$
		}
		return new double[] { min, max > min ? max : min + 1 };
	}

	private static int scale(double v, double[] range, int length) {
		return Double.isNaN(v) ? 0 : (int) Math.round((v - range[0]) / (range[1] - range[0]) * length);
	}

	private static String label(double v) {
		return v == Math.rint(v) ? Long.toString((long) v) : String.format("%.2f", v); //$NON-NLS-1$
	}
}
