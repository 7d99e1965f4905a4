// IGC, the report writer's graphics utilities (the program's own): how lines are drawn: their colour.
package com.ibm.rational.igc;

public interface IPen {
	/** @return the colour, 0xRRGGBBAA */
	int getRGBA();
}
