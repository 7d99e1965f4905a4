/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a layout that keeps its children's constraints.
 */
package org.eclipse.draw2d;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractLayout implements LayoutManager {

	private final Map<IFigure, Object> constraints = new HashMap<IFigure, Object>();

	public Object getConstraint(IFigure child) {
		return constraints.get(child);
	}

	public void setConstraint(IFigure child, Object constraint) {
		if (constraint == null) constraints.remove(child);
		else constraints.put(child, constraint);
	}

	public void layout(IFigure container) {
	}
}
