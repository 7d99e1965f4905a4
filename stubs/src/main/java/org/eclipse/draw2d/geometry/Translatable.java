/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a value of coordinates that a figure translates.
 */
package org.eclipse.draw2d.geometry;

public interface Translatable {
}
