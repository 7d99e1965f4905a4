// JScrib, the report writer's document model (the program's own): a point of a curve, one coordinate (DCoord) per
// axis.
package com.ibm.rational.jscrib.core;

public class DPoint extends DItemContainer {

	/** @return the point's coordinate on the axis, NaN when it has none */
	public double getValue(DAxis axis) {
		for (DCoord c : getChildrenOfClass(DCoord.class)) {
			if (c.getAxis() == axis) {
				return c.getValue();
			}
		}
		return Double.NaN;
	}
}
