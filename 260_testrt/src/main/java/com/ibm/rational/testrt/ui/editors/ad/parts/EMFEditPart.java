/*
 * GEF edit part base that also registers itself as an EMF adapter on its model so that model
 * changes redraw the figure. activate adds it to the model's adapter list and deactivate removes
 * it; notifyChanged turns attribute sets into refreshVisuals and list additions or removals into
 * refreshChildren. refreshVisuals places the figure from the node's stored bounds, or a fixed 1000
 * by 1000 area for the diagram part.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.ActivityNode;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public abstract class EMFEditPart extends AbstractGraphicalEditPart implements Adapter
{
  /**
   * Set by EMF through setTarget when this adapter is attached to a notifier.
   */
  private Notifier target;

  /**
   * @see org.eclipse.gef.editparts.AbstractEditPart#activate()
   */
  public void activate()
  {
    // Without this guard a second activate would add the adapter twice and each change would be
    // delivered twice.
    if (isActive())
      return;

    ((Notifier) getModel()).eAdapters().add(this);
    super.activate();
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractEditPart#deactivate()
   */
  public void deactivate()
  {
    ((Notifier) getModel()).eAdapters().remove(this);
    super.deactivate();
  }

  /*
   * @see org.eclipse.emf.common.notify.Adapter#getTarget()
   */
  public Notifier getTarget()
  {
    return target;
  }

  /*
   * @see org.eclipse.emf.common.notify.Adapter#setTarget(org.eclipse.emf.common.notify.Notifier)
   */
  public void setTarget(Notifier newTarget)
  {
    target = newTarget;
  }

  /*
   * @see org.eclipse.emf.common.notify.Adapter#isAdapterForType(java.lang.Object)
   */
  public boolean isAdapterForType(Object type)
  {
    // Returning false means adapter lookups by type never select this part.
    return false;
  }

  /*
   * @see org.eclipse.emf.common.notify.Adapter#notifyChanged(org.eclipse.emf.common.notify.Notification)
   */
  public void notifyChanged(Notification notification)
  {
    // Event types other than the five below, such as MOVE, cause no refresh.
    int type = notification.getEventType();
    switch (type)
    {
      case Notification.SET:
        refreshVisuals();
        break;
      case Notification.ADD:
      case Notification.ADD_MANY:
      case Notification.REMOVE:
      case Notification.REMOVE_MANY:
        refreshChildren();
        break;
    } // switch
  } // notifyChanged()

  /**
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
   */
  protected void refreshVisuals()
  {
    Rectangle r = null;
    // The diagram part's model is not an ActivityNode, so it is given fixed bounds instead of
    // model coordinates.
    if (this instanceof DiagramEditPart)
    {
      r = new Rectangle(0, 0, 1000, 1000);
    }
    else
    {
      ActivityNode node = (ActivityNode) getModel();
      // Model coordinates are used as-is; x=10, y=20, w=100, h=40 gives a 100 by 40 rectangle at
      // (10,20).
      r = new Rectangle(node.getX(), node.getY(), node.getW(), node.getH());
    }

    ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), r);
  }
}
