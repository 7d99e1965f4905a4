/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the router of connections with bend points.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

public class BendpointConnectionRouter extends AbstractRouter {

	/** A straight line between the anchors: the stand-in keeps no bend points. */
	public void route(Connection connection) {
		PointList points = new PointList();
		points.addPoint(getStartPoint(connection));
		points.addPoint(getEndPoint(connection));
		connection.setPoints(points);
	}
}
