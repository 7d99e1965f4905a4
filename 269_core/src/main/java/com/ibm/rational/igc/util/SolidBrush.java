// IGC, the report writer's graphics utilities (the program's own): a brush of one colour.
package com.ibm.rational.igc.util;

import com.ibm.rational.igc.IBrush;

public class SolidBrush implements IBrush {
	private final int rgba;

	public SolidBrush(int rgba) {
		this.rgba = rgba;
	}

	public int getRGBA() {
		return rgba;
	}
}
