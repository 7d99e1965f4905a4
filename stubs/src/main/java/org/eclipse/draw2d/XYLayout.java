/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a layout by the rectangles of the children.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class XYLayout extends AbstractLayout {

	/** Each child takes the rectangle of its constraint; -1 sizes keep the child's own. */
	@Override
	public void layout(IFigure container) {
		for (IFigure child : container.getChildren()) {
			Object constraint = getConstraint(child);
			if (constraint instanceof Rectangle) {
				Rectangle r = ((Rectangle) constraint).getCopy();
				if (r.width < 0) r.width = child.getPreferredSize().width;
				if (r.height < 0) r.height = child.getPreferredSize().height;
				if (!r.equals(child.getBounds())) child.setBounds(r);
			}
		}
	}
}
