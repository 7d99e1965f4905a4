/*
 * Wraps a diagram Link as a GEF connection drawn as a grey polyline with an open arrowhead at its
 * target end, and installs policies for dragging endpoints and for connection commands.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.ui.editors.ad.policies.LinkConnectionEditPolicy;
import com.ibm.rational.testrt.ui.editors.ad.policies.LinkEndpointsEditPolicy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.swt.graphics.Color;

/**
 * This is a link diagram wrapper.  This is a GEF compliant class.
 */
public class LinkEditPart extends AbstractConnectionEditPart {
  /**
   * getModel returns this field instead of the inherited model.
   */
  private Link link;

  /**
   * Mid grey shared by all link figures.
   */
  private static Color linkColor;

  /**
   * Constructor.
   * @param a_link The decorated link.
   */
  public LinkEditPart(Link a_link) {
    link = a_link;
  }

  /**
   * @see org.eclipse.gef.EditPart#getModel()
   */
  public Object getModel() {
    return link;
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
   */
  protected void createEditPolicies() {
    // Role keys are plain strings; installing another policy under the same key replaces this one.
    installEditPolicy("Connection Endpoint Policy", new LinkEndpointsEditPolicy());
    installEditPolicy("ConnectionEditPolicy", new LinkConnectionEditPolicy());
  }

  protected IFigure createFigure() {
    PolylineConnection connx = new PolylineConnection();
    PolylineDecoration arrow = new PolylineDecoration();
    PointList pl = new PointList();
    // The tip sits at the origin with two arms trailing back to (-2,-2) and (-2,2), forming an
    // open V that points along the connection.
    pl.addPoint(-2, -2);
    pl.addPoint(0, 0);
    pl.addPoint(-2, 2);
    arrow.setTemplate(pl);
    connx.setTargetDecoration(arrow);
    // A null device passed to Color means the current display is used.
    if (linkColor == null || linkColor.isDisposed()) {
      linkColor = new Color(null, 150, 150, 150);
    }
    connx.setForegroundColor(linkColor);
    return connx;
  }
}
