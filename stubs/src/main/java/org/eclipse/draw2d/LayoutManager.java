/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: what places a figure's children.
 */
package org.eclipse.draw2d;

public interface LayoutManager {

	Object getConstraint(IFigure child);

	void setConstraint(IFigure child, Object constraint);

	void layout(IFigure container);
}
