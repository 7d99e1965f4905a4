// IGC, the report writer's graphics utilities (the program's own): a pen of solid lines of a colour.
package com.ibm.rational.igc.util;

import com.ibm.rational.igc.IPen;

public class LineStylePen implements IPen {
	private final int rgba;

	public LineStylePen(int rgba) {
		this.rgba = rgba;
	}

	public int getRGBA() {
		return rgba;
	}
}
