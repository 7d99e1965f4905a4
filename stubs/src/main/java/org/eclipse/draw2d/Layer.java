/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a layer of a viewer.
 */
package org.eclipse.draw2d;

public class Layer extends Figure {
}
