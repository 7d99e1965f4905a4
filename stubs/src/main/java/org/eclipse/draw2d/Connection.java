/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a figure that joins two anchors.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

public interface Connection extends IFigure {

	ConnectionAnchor getSourceAnchor();

	ConnectionAnchor getTargetAnchor();

	void setSourceAnchor(ConnectionAnchor anchor);

	void setTargetAnchor(ConnectionAnchor anchor);

	PointList getPoints();

	void setPoints(PointList points);

	ConnectionRouter getConnectionRouter();

	void setConnectionRouter(ConnectionRouter router);

	Object getRoutingConstraint();

	void setRoutingConstraint(Object constraint);
}
