/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: told of the mouse's moves on a figure.
 */
package org.eclipse.draw2d;

public interface MouseMotionListener {

	void mouseDragged(MouseEvent event);

	void mouseEntered(MouseEvent event);

	void mouseExited(MouseEvent event);

	void mouseHover(MouseEvent event);

	void mouseMoved(MouseEvent event);
}
