/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of the contents, which can't be deleted.
 */
package org.eclipse.gef.editpolicies;

public class RootComponentEditPolicy extends ComponentEditPolicy {
}
