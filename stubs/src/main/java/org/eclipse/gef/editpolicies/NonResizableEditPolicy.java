/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the selection of an edit part that can be moved, not resized.
 */
package org.eclipse.gef.editpolicies;

public class NonResizableEditPolicy extends SelectionEditPolicy {
}
