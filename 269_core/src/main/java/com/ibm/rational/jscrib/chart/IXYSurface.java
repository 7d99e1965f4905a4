// JScrib, the report writer (the program's own): a surface of z values on an x by y
// grid, that a T_XY_SURFACE chart draws.
package com.ibm.rational.jscrib.chart;

public interface IXYSurface {
	int getSizeX();

	int getSizeY();

	double getZ(int x, int y);

	double getZMin();

	double getZMax();
}
