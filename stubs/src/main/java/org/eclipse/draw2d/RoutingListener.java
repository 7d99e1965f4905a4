/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a listener told around a connection's routing.
 */
package org.eclipse.draw2d;

public interface RoutingListener {

	void invalidate(Connection connection);

	void postRoute(Connection connection);
}
