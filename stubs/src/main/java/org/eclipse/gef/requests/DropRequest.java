/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a request made at a place of the viewer.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;

public interface DropRequest {

	Point getLocation();
}
