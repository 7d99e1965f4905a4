// IGC, the report writer's graphics utilities (the program's own): between SWT's RGB and 0xRRGGBBAA.
package com.ibm.rational.igc.swt;

import org.eclipse.swt.graphics.RGB;

import com.ibm.rational.igc.util.RGBA;

public class SWTSystemColor {
	public static RGB RGB(int rgba) {
		return new RGB(RGBA.GetR(rgba), RGBA.GetG(rgba), RGBA.GetB(rgba));
	}

	/** @return the opaque colour of the RGB */
	public static int RGBA(RGB rgb) {
		return RGBA.Get(rgb.red, rgb.green, rgb.blue);
	}
}
