// IGC, the report writer's graphics utilities (the program's own): a rectangle.
package com.ibm.rational.igc;

public interface IRect {
	int getX();

	int getY();

	int getW();

	int getH();
}
