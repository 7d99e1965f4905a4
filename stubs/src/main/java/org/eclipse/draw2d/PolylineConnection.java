/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a connection drawn as a polyline.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

public class PolylineConnection extends Polyline implements Connection {

	private ConnectionAnchor source;
	private ConnectionAnchor target;
	private ConnectionRouter router;
	private Object constraint;
	private PolylineDecoration sourceDecoration;
	private PolylineDecoration targetDecoration;

	public ConnectionAnchor getSourceAnchor() {
		return source;
	}

	public ConnectionAnchor getTargetAnchor() {
		return target;
	}

	public void setSourceAnchor(ConnectionAnchor anchor) {
		source = anchor;
		route();
	}

	public void setTargetAnchor(ConnectionAnchor anchor) {
		target = anchor;
		route();
	}

	/** Routes the line between the anchors: by the router, or straight. */
	private void route() {
		// Routes at once, once both anchors exist; draw2d only revalidates here and routes during
		// layout.
		if (source == null || target == null) return;
		for (RoutingListener listener : routingListeners) listener.invalidate(this);
		if (router != null) {
			router.route(this);
		} else {
			PointList points = new PointList();
			points.addPoint(source.getLocation(target.getReferencePoint()));
			points.addPoint(target.getLocation(source.getReferencePoint()));
			setPoints(points);
		}
		for (RoutingListener listener : routingListeners) listener.postRoute(this);
	}

	private final java.util.List<RoutingListener> routingListeners = new java.util.ArrayList<RoutingListener>();

	/** A listener told when the connection's route is computed again. */
	public void addRoutingListener(RoutingListener listener) {
		routingListeners.add(listener);
	}

	public void removeRoutingListener(RoutingListener listener) {
		routingListeners.remove(listener);
	}

	/**
	 * Null by default; draw2d gives ConnectionRouter.NULL.
	 */
	public ConnectionRouter getConnectionRouter() {
		return router;
	}

	public void setConnectionRouter(ConnectionRouter router) {
		this.router = router;
		route();
	}

	public Object getRoutingConstraint() {
		return constraint;
	}

	public void setRoutingConstraint(Object constraint) {
		this.constraint = constraint;
		if (router != null) router.setConstraint(this, constraint);
	}

	/**
	 * Only stored here; draw2d also adds the decoration as a child figure drawn at the line's end.
	 */
	public void setSourceDecoration(PolylineDecoration decoration) {
		sourceDecoration = decoration;
	}

	public void setTargetDecoration(PolylineDecoration decoration) {
		targetDecoration = decoration;
	}

	public PolylineDecoration getTargetDecoration() {
		return targetDecoration;
	}

	public PolylineDecoration getSourceDecoration() {
		return sourceDecoration;
	}
}
