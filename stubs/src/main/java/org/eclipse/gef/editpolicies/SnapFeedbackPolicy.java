/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the feedback of snapping.
 */
package org.eclipse.gef.editpolicies;

public class SnapFeedbackPolicy extends GraphicalEditPolicy {
}
