package com.ibm.rational.test.lt.core.moeb.utils;

/** Colours of the user interfaces under test. */
public final class ColorUtils {

	/** A colour: red, green, blue and opacity, each 0 to 255. */
	public static class RGBA {
		public int r;
		public int g;
		public int b;
		public int a = 255;
	}

	private ColorUtils() {
	}
}
