/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a viewer of figures.
 */
package org.eclipse.gef;

public interface GraphicalViewer extends EditPartViewer {
}
