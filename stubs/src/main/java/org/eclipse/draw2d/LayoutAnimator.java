/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: animates the moves of a layout; the
 * stand-in draws nothing, so the children take their places at once.
 */
package org.eclipse.draw2d;

public class LayoutAnimator implements LayoutListener {

	private static final LayoutAnimator INSTANCE = new LayoutAnimator();

	public static LayoutAnimator getDefault() {
		return INSTANCE;
	}

	public void invalidate(IFigure container) {
	}

	public void postLayout(IFigure container) {
	}
}
