/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a router.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public abstract class AbstractRouter implements ConnectionRouter {

	public Object getConstraint(Connection connection) {
		return null;
	}

	public void setConstraint(Connection connection, Object constraint) {
	}

	public void remove(Connection connection) {
	}

	public void invalidate(Connection connection) {
	}

	protected Point getStartPoint(Connection connection) {
		return connection.getSourceAnchor().getLocation(connection.getTargetAnchor().getReferencePoint());
	}

	protected Point getEndPoint(Connection connection) {
		return connection.getTargetAnchor().getLocation(connection.getSourceAnchor().getReferencePoint());
	}
}
