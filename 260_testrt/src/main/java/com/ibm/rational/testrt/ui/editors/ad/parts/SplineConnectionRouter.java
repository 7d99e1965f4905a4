/*
 * Routes connections as cubic Bezier curves. route() finds both end points, picks two control
 * points so the curve leaves and enters along the dominant axis, and refills the connection's
 * point list with samples. Constraints are only stored per connection; routing ignores them.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class SplineConnectionRouter extends AbstractRouter
{
  private Map<Connection, Object> constraints = new HashMap<Connection, Object>(10); 
  
  @Override
  public Object getConstraint(Connection connection)
  {
    return constraints.get(connection);
  }

  @Override
  public void setConstraint(Connection connection, Object constraint)
  {
    constraints.put(connection, constraint);
  }

  @Override
  public void remove(Connection connection)
  {
    constraints.remove(connection);
  }

  /**
   * Reused scratch point; addPoint stores its integer coordinates, so later overwrites leave
   * earlier points unchanged.
   */
  private static final PrecisionPoint A_POINT = new PrecisionPoint();

  @SuppressWarnings("deprecation")
  public void route(Connection conn)
  {
    PointList points = conn.getPoints();
    points.removeAllPoints();
    final Point refS = conn.getTargetAnchor().getReferencePoint();
    final Point refA = conn.getSourceAnchor().getReferencePoint();
    final Point A = conn.getSourceAnchor().getLocation(refS);
    final Point D = conn.getTargetAnchor().getLocation(refA);
    int dx = Math.abs(D.x - A.x);
    int dy = Math.abs(D.y - A.y);
    final Point ctr = new Point((A.x + D.x) / 2, (A.y + D.y) / 2);
    final Point B;
    final Point C;
    // Wider than tall: both control points take the midpoint x, giving horizontal ends; otherwise
    // they take the midpoint y, giving vertical ends.
    if (dx > dy) {
      B = new Point(ctr.x, A.y);
      C = new Point(ctr.x, D.y);
    } else {
      B = new Point(A.x, ctr.y);
      C = new Point(D.x, ctr.y);
    }
    // Expanded form x(k)=x0+x1*k+x2*k^2+x3*k^3. For A=(0,0), D=(100,40): B=(50,0), C=(50,40),
    // x1=150, x2=-150, x3=100, y2=120, y3=-80; k=0.5 gives (50,20).
    final int x0 = A.x;
    final int x1 = 3 * (B.x - A.x);
    final int x2 = 3 * (C.x - 2 * B.x + A.x);
    final int x3 = D.x - 3 * C.x + 3 * B.x - A.x;
    final int y0 = A.y;
    final int y1 = 3 * (B.y - A.y);
    final int y2 = 3 * (C.y - 2 * B.y + A.y);
    final int y3 = D.y - 3 * C.y + 3 * B.y - A.y;
    A_POINT.setLocation(A);
    // Anchor locations are absolute, so each point is made relative to the connection first.
    conn.translateToRelative(A_POINT);
    points.addPoint(A_POINT);
    float delta = 0.1f;
    for (float k=delta; k<1.0f; k+=delta) {
      float k2 = k * k;
      float k3 = k2 * k;
      float x = x0 + k * x1 + k2 * x2 + k3 * x3;
      float y = y0 + k * y1 + k2 * y2 + k3 * y3;
      A_POINT.preciseX = x;
      A_POINT.preciseY = y;
      A_POINT.updateInts();
      conn.translateToRelative(A_POINT);
      points.addPoint(A_POINT);
    }
    A_POINT.setLocation(D);
    conn.translateToRelative(A_POINT);
    points.addPoint(A_POINT);
    conn.setPoints(points);
  }
}
