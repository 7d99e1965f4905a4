/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: places children at the container's
 * sides (their preferred width or height) and the centre child in the rest.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class BorderLayout extends AbstractLayout {

	public static final Integer CENTER = 2;
	public static final Integer TOP = 8;
	public static final Integer BOTTOM = 32;
	public static final Integer LEFT = 1;
	public static final Integer RIGHT = 4;

	@Override
	public void layout(IFigure container) {
		Rectangle area = new Rectangle(container.getBounds());
		IFigure center = null;
		for (IFigure child : container.getChildren()) {
			Object where = getConstraint(child);
			Dimension size = child.getPreferredSize();
			if (TOP.equals(where)) {
				child.setBounds(new Rectangle(area.x, area.y, area.width, size.height));
				area.y += size.height;
				area.height -= size.height;
			} else if (BOTTOM.equals(where)) {
				child.setBounds(new Rectangle(area.x, area.y + area.height - size.height, area.width, size.height));
				area.height -= size.height;
			} else if (LEFT.equals(where)) {
				child.setBounds(new Rectangle(area.x, area.y, size.width, area.height));
				area.x += size.width;
				area.width -= size.width;
			} else if (RIGHT.equals(where)) {
				child.setBounds(new Rectangle(area.x + area.width - size.width, area.y, size.width, area.height));
				area.width -= size.width;
			} else {
				center = child;
			}
		}
		if (center != null) center.setBounds(area);
	}
}
