/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of a selected connection's ends.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.Connection;

public class ConnectionEndpointEditPolicy extends SelectionEditPolicy {

	protected Connection getConnection() {
		return (Connection) getHostFigure();
	}
}
