/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a layout that stacks the children on one another.
 */
package org.eclipse.draw2d;

public class StackLayout extends AbstractLayout {

	/** Every child takes the whole of the container. */
	@Override
	public void layout(IFigure container) {
		for (IFigure child : container.getChildren()) {
			if (!child.getBounds().equals(container.getBounds())) child.setBounds(container.getBounds());
		}
	}
}
