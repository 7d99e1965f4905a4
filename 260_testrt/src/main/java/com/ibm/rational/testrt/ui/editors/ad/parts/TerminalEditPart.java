/*
 * Edit part for a terminal node in the activity diagram, drawn as a fixed 16-by-16 TerminalFigure
 * in black on white. It keeps the superclass's edit policies except the component role. Every
 * connection, incoming or outgoing, attaches to an ellipse anchor on that figure.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.ui.editors.ad.figures.TerminalFigure;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Activity Final node edit part
 */

public class TerminalEditPart extends AbstractActivityNodeEditPart
{
      
  public TerminalEditPart(Terminal model)
  {
    setModel(model);
  }
 
  @Override
  protected IFigure createFigure() {
    IFigure f = new TerminalFigure();
    f.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
    f.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
    f.setSize(16, 16);
    return f;
  }

  @Override
  protected void createEditPolicies()
  {
    super.createEditPolicies();
    // The superclass must install its policies first; only the component-role entry is then
    // removed.
    removeEditPolicy(EditPolicy.COMPONENT_ROLE);
  }
  
  @Override
  public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connEditPart) {
    // A fresh anchor is built on each call; EllipseAnchor places the attachment point where the
    // line toward the other end crosses the figure's ellipse.
    EllipseAnchor anchor = new EllipseAnchor(getFigure());
    return anchor;
  }
  @Override
  public ConnectionAnchor getSourceConnectionAnchor(Request request) {
    EllipseAnchor anchor = new EllipseAnchor(getFigure());
    return anchor;
  }
  @Override
  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connEditPart) {
    EllipseAnchor anchor = new EllipseAnchor(getFigure());
    return anchor;
  }

  @Override
  public ConnectionAnchor getTargetConnectionAnchor(Request request) {
    EllipseAnchor anchor = new EllipseAnchor(getFigure());
    return anchor;
  }

}
