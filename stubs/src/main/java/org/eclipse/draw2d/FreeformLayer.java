/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a layer that grows with its children.
 */
package org.eclipse.draw2d;

public class FreeformLayer extends Layer {
}
