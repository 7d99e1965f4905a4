/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: what snaps dragged figures.
 */
package org.eclipse.gef;

public abstract class SnapToHelper {
}
