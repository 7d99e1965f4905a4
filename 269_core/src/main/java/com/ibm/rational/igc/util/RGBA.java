// IGC, the report writer's graphics utilities (the program's own): colours as 0xRRGGBBAA integers.
package com.ibm.rational.igc.util;

public class RGBA {
	/** @return the opaque colour of the components (0-255) */
	public static int Get(int r, int g, int b) {
		return ((r & 0xFF) << 24) | ((g & 0xFF) << 16) | ((b & 0xFF) << 8) | 0xFF;
	}

	public static int GetR(int rgba) {
		return (rgba >>> 24) & 0xFF;
	}

	public static int GetG(int rgba) {
		return (rgba >>> 16) & 0xFF;
	}

	public static int GetB(int rgba) {
		return (rgba >>> 8) & 0xFF;
	}

	public static int GetA(int rgba) {
		return rgba & 0xFF;
	}

	/** @return the grey of the colour's luminance, with its alpha */
	public static int ToBW(int rgba) {
		int l = (int) Math.round(0.299 * GetR(rgba) + 0.587 * GetG(rgba) + 0.114 * GetB(rgba));
		return (Get(l, l, l) & 0xFFFFFF00) | GetA(rgba);
	}

	/** @return the colour at k (0 gives c1, 1 gives c2) between the two, each component mixed */
	public static int Gradient(int c1, int c2, double k) {
		int c = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (c1 >>> shift) & 0xFF, b = (c2 >>> shift) & 0xFF;
			c |= ((int) Math.round(a + k * (b - a)) & 0xFF) << shift;
		}
		return c;
	}
}
