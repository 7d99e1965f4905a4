// JScrib, the report writer's charts (the program's own): the range of the values that a chart's
// points take on one axis.
package com.ibm.rational.jscrib.chart.internal;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.IDCoord;

public class MinMax {
	private final DAxis axis;
	private Double vmin;
	private Double vmax;

	public MinMax(DAxis axis) {
		this.axis = axis;
	}

	public DAxis getAxis() {
		return axis;
	}

	public void update(IDCoord coord) {
		update(Double.valueOf(coord.getValue()));
	}

	/** Widens the range to the value (a Number). */
	public void update(Object value) {
		double v = ((Number) value).doubleValue();
		if (vmin == null || v < vmin.doubleValue()) {
			vmin = Double.valueOf(v);
		}
		if (vmax == null || v > vmax.doubleValue()) {
			vmax = Double.valueOf(v);
		}
	}

	/** @return whether a value was seen */
	public boolean isValid() {
		return vmin != null;
	}

	/** @return whether the range is one value */
	public boolean isNullRange() {
		return isValid() && vmin.doubleValue() == vmax.doubleValue();
	}

	/** @return the least value seen (a Double), null before any */
	public Object getVMin() {
		return vmin;
	}

	/** @return the greatest value seen (a Double), null before any */
	public Object getVMax() {
		return vmax;
	}
}
