// IGC, the report writer's graphics utilities (the program's own): what the symbols and charts draw on:
// lines with the pen, areas with the brush.
package com.ibm.rational.igc;

public interface IGC {
	void setPen(IPen pen);

	void setBrush(IBrush brush);

	void drawLine(int x1, int y1, int x2, int y2);

	/** Fills the polygon (x, y pairs) with the brush and outlines it with the pen. */
	void drawPolygon(int[] xy);

	/** Fills the oval in the rectangle with the brush and outlines it with the pen. */
	void drawOval(IRect r);
}
