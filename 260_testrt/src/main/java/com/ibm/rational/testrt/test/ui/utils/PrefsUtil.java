package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.swt.graphics.RGB;

public class PrefsUtil
{
	/**
	 * Encode une couleur dans la classe <code>RGB</code> comportant les valeur R, G et B sur 8 bits chacune en un int de 32 bits.
	 * Attention : pas de canal alpha ici
	 */
	public static int RGBToInt(RGB rgb)
	{
		// Packs as 0xRRGGBB. Example: (255, 128, 0) gives 0xFF8000. Each component must be in
		// 0..255, or it spills into the next byte.
		int val = rgb.red;
		val = (val << 8) | rgb.green;
		val = (val << 8) | rgb.blue;
		return val;
	}

	/**
	 * Encode les valeurs R, G et B sur 8 bits chacune en un int de 32 bits.
	 * Attention : pas de canal alpha ici
	 */
	public static int RGBToInt(int r, int g, int b)
	{
		int val = r;
		val = (val << 8) | g;
		val = (val << 8) | b;
		return val;
	}

	/**
	 * Decode les valeurs R, G et B sur 8 bits chacune de l'int de 32 bits <code>_val</code> en une couleur de la classe <code>RGB</code>.
	 * Attention : pas de canal alpha ici
	 */
	public static RGB IntToRGB(int _val)
	{
		// Only the low 24 bits are read, and the top byte is ignored.
		int val = _val;
		RGB rgb = new RGB(0, 0, 0);
		rgb.blue = val & 0xFF;
		val >>= 8;
		rgb.green = val & 0xFF;
		val >>= 8;
		rgb.red = val & 0xFF;
		return rgb;
	}

}
