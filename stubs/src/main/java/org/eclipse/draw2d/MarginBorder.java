/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an empty margin around a figure.
 */
package org.eclipse.draw2d;

public class MarginBorder implements Border {

	public final int top, left, bottom, right;

	public MarginBorder(int margin) {
		this(margin, margin, margin, margin);
	}

	public MarginBorder(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}
