/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the border of a figure.
 */
package org.eclipse.draw2d;

public interface Border {
}
