/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a listener told around a figure's layout.
 */
package org.eclipse.draw2d;

public interface LayoutListener {

	void invalidate(IFigure container);

	void postLayout(IFigure container);
}
