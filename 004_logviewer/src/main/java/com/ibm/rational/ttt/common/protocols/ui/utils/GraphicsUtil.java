package com.ibm.rational.ttt.common.protocols.ui.utils;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Drawing helpers of the protocol details controls.
 */
public class GraphicsUtil {

	/**
	 * Marks a range of no length at an offset of a styled text: a bar of the line's height in the
	 * foreground color, framed by the background color, so that a place where nothing is shown
	 * can still be seen.
	 */
	public static void drawZeroLengthHighlight(GC gc, Color foreground, Color background, StyledText text, int offset) {
		if (offset < 0 || offset > text.getCharCount()) {
			return;
		}
		Point p = text.getLocationAtOffset(offset);
		int height = text.getLineHeight(offset);
		Color oldBackground = gc.getBackground();
		if (background != null) {
			gc.setBackground(background);
			gc.fillRectangle(p.x - 2, p.y, 4, height);
		}
		if (foreground != null) {
			gc.setBackground(foreground);
		}
		gc.fillRectangle(p.x - 1, p.y, 2, height);
		gc.setBackground(oldBackground);
	}
}
