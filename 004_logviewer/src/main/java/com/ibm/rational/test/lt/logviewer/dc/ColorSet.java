package com.ibm.rational.test.lt.logviewer.dc;

import org.eclipse.swt.graphics.Color;

/**
 * The colors in which a correlated field's data is shown: its background, its text and the border
 * that highlights it.
 */
public class ColorSet {

	public final Color background;
	public final Color foreground;
	public final Color border;

	public ColorSet(Color background, Color foreground, Color border) {
		this.background = background;
		this.foreground = foreground;
		this.border = border;
	}
}
