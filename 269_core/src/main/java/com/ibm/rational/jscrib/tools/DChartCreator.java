// JScrib, the report writer's tools (the program's own): makes charts from data.
package com.ibm.rational.jscrib.tools;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DStyle;

public class DChartCreator {

	/** The colours (0xRRGGBB) given to the curves in turn. */
	public static class Palette {
		private final int[] colors;

		public Palette(int[] colors) {
			this.colors = colors;
		}

		public DColor getColor(int index) {
			return DColor.fromRGB(colors[index % colors.length]);
		}
	}

	/**
	 * A chart of curves over one x axis.
	 * @param title the chart's title, null for none
	 * @param names the names of the curves
	 * @param values values[0] holds the x values, values[i + 1] the y values of curve i
	 * @param lines whether the points of a curve are joined by lines
	 * @param symbols whether each point is marked
	 */
	public static DGraphic XYCurves(String title, String[] names, double[][] values, boolean lines,
			boolean symbols, Palette palette) {
		DGraphic g = new DGraphic();
		g.setName(title);
		DAxis x = new DAxis("x"); //$NON-NLS-1$
		DAxis y = new DAxis("y"); //$NON-NLS-1$
		g.addChild(x);
		g.addChild(y);
		for (int i = 0; i < names.length; i++) {
			DCurve curve = new DCurve();
			curve.setName(names[i]);
			curve.setType(lines ? (symbols ? "LINE_POINT.DCurve.core.jscrib" : "LINE.DCurve.core.jscrib") : "POINT.DCurve.core.jscrib"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			DStyle style = new DStyle();
			style.setBackColor(palette.getColor(i));
			curve.setStyle(style);
			for (int j = 0; j < values[i + 1].length && j < values[0].length; j++) {
				DPoint p = new DPoint();
				p.addChild(new DCoord(x, values[0][j]));
				p.addChild(new DCoord(y, values[i + 1][j]));
				curve.addChild(p);
			}
			g.addChild(curve);
		}
		return g;
	}
}
