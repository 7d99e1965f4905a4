package com.ibm.rational.test.lt.core.moeb.utils;

/**
 * Colours of the user interfaces under test. A test parameter keeps a colour as the text of its
 * red, green, blue and opacity in hexadecimal ("RRGGBBAA"); a device gives one as a packed
 * integer (0xAARRGGBB).
 */
public final class ColorUtils {

	/** A colour: red, green, blue and opacity, each 0 to 255. */
	public static class RGBA {
		public int r;
		public int g;
		public int b;
		public int a = 255;

		public RGBA() {
		}

		public RGBA(RGBA c) {
			r = c.r;
			g = c.g;
			b = c.b;
			a = c.a;
		}

		/** The colour of a device's packed integer, 0xAARRGGBB. */
		public RGBA(int argb) {
			a = (argb >>> 24) & 0xFF;
			r = (argb >>> 16) & 0xFF;
			g = (argb >>> 8) & 0xFF;
			b = argb & 0xFF;
		}
	}

	/** The text of a colour, "RRGGBBAA". */
	public static String encode(RGBA c) {
		return String.format("%02X%02X%02X%02X", c.r, c.g, c.b, c.a); //$NON-NLS-1$
	}

	/** The colour of a text "RRGGBBAA", or "RRGGBB" for an opaque one. */
	public static RGBA decode(String text) {
		long v = Long.parseLong(text, 16);
		RGBA c = new RGBA();
		if (text.length() == 6)
			v = (v << 8) | 0xFF;
		c.r = (int) (v >>> 24) & 0xFF;
		c.g = (int) (v >>> 16) & 0xFF;
		c.b = (int) (v >>> 8) & 0xFF;
		c.a = (int) v & 0xFF;
		return c;
	}

	private ColorUtils() {
	}
}
