/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: animates the route changes of a
 * connection; the stand-in draws nothing, so the route changes at once.
 */
package org.eclipse.draw2d;

public class RoutingAnimator implements RoutingListener {

	private static final RoutingAnimator INSTANCE = new RoutingAnimator();

	public static RoutingAnimator getDefault() {
		return INSTANCE;
	}

	public void invalidate(Connection connection) {
	}

	public void postRoute(Connection connection) {
	}
}
