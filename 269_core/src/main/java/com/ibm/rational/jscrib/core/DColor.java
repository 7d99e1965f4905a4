// JScrib, the report writer's document model (the program's own): an RGB colour.
package com.ibm.rational.jscrib.core;

public class DColor implements IDColor {
	private final int red, green, blue;

	public DColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public DColor(IDColor c) {
		this(c.getRed(), c.getGreen(), c.getBlue());
	}

	/** @return the colour of a 0xRRGGBB value */
	public static DColor fromRGB(int rgb) {
		return new DColor((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
