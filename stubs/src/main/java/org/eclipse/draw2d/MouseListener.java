/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: told of the mouse buttons on a figure.
 */
package org.eclipse.draw2d;

public interface MouseListener {

	void mousePressed(MouseEvent event);

	void mouseReleased(MouseEvent event);

	void mouseDoubleClicked(MouseEvent event);
}
