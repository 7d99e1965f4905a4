// Stand-in for the maker's JScrib charting library: the coordinate of a point on one axis.
package com.ibm.rational.jscrib.core;

public class DCoord extends DItem {
	private final DAxis axis;
	private final double value;

	public DCoord(DAxis axis, double value) {
		this.axis = axis;
		this.value = value;
	}

	public DAxis getAxis() {
		return axis;
	}

	public double getValue() {
		return value;
	}
}
