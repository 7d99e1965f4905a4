// JScrib, the report writer's document model (the program's own): the coordinate of a point on one axis.
package com.ibm.rational.jscrib.core;

public class DCoord extends DItem implements IDCoord {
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
