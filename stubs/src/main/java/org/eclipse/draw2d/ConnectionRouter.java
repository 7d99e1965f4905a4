/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: what sets a connection's points.
 */
package org.eclipse.draw2d;

public interface ConnectionRouter {

	/** Sets the connection's points between its anchors. */
	void route(Connection connection);

	Object getConstraint(Connection connection);

	void setConstraint(Connection connection, Object constraint);

	void remove(Connection connection);

	void invalidate(Connection connection);
}
