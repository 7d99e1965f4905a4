// IGC, the report writer's graphics utilities (the program's own): a rectangle.
package com.ibm.rational.igc.util;

import com.ibm.rational.igc.IRect;

public class Rect implements IRect {
	private final int x, y, w, h;

	public Rect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}
}
