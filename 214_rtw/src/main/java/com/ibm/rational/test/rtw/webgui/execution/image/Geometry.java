package com.ibm.rational.test.rtw.webgui.execution.image;

/** A rectangle of a screenshot, in its pixels. */
public class Geometry {

	public int x;
	public int y;
	public int width;
	public int height;

	public Geometry(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + width + "," + height; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
