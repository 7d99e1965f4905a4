/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the layout of a freeform layer.
 */
package org.eclipse.draw2d;

public class FreeformLayout extends XYLayout {
}
