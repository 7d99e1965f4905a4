// JScrib, the report writer's document model (the program's own): the coordinate of a point on one
// axis.
package com.ibm.rational.jscrib.core;

public interface IDCoord extends IDItem {
	DAxis getAxis();

	double getValue();
}
