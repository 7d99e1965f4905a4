/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a line of a width around a figure.
 */
package org.eclipse.draw2d;

public class LineBorder implements Border {

	private final int width;

	public LineBorder(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
