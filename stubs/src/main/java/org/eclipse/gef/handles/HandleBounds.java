/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a figure whose selection handles stand on other bounds than its own.
 */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.geometry.Rectangle;

public interface HandleBounds {

	Rectangle getHandleBounds();
}
