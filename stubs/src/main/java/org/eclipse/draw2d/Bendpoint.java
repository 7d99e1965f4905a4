/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a point through which a connection is routed.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public interface Bendpoint {

	Point getLocation();
}
