// IGC, the report writer's graphics utilities (the program's own): how areas are filled: their colour.
package com.ibm.rational.igc;

public interface IBrush {
	/** @return the colour, 0xRRGGBBAA */
	int getRGBA();
}
