/*
 * Draws the diagram's initial node as a small black 16 by 16 ellipse with an icon label that shows
 * a warning or error symbol based on the model's maximum severity. The icon is chosen when the
 * figure is built and again on each refreshVisuals. After the superclass policies are installed,
 * the component role policy is removed, so requests handled by that role, such as delete in GEF,
 * are not served for this node.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.core.resources.IMarker;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;

/**
 * This is the initial node edit part.
 */
public class InitialEditPart extends AbstractActivityNodeEditPart {
  private Label icon;
  
  /**
   * Constructor
   * @param model The decorated model object.
   */
  public InitialEditPart(Initial model) {
    setModel(model);
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
   */
  protected IFigure createFigure() {
    Ellipse f = new Ellipse();
    f.setSize(16, 16);
    f.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));

    GridLayout layout = new GridLayout(1, false);
    // Zero margins let the icon sit at the ellipse's top-left corner.
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    f.setLayoutManager(layout);
    
    Image img = null;
    Initial init = getModelInitial();
    // A null model gives a label with no image.
    if (init != null) {
      // Only warning and error get an icon at build time; any other severity leaves it empty.
      switch (init.getMaxSeverity()) {
        case IMarker.SEVERITY_WARNING:
          img = IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK);
          break;
        case IMarker.SEVERITY_ERROR:
          img = IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK);
          break;
        default:
          break;
      }
    }
    
    icon = new Label(img);
    
    layout.setConstraint(icon, new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
    f.add(icon);
    return f;
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
   */
  protected void createEditPolicies() {
    super.createEditPolicies();
    removeEditPolicy(EditPolicy.COMPONENT_ROLE);
  }
  
  public Initial getModelInitial() {
    return (Initial) getModel();
  }
  
  protected void refreshVisuals() {
    super.refreshVisuals();
    Initial model = getModelInitial();
    int sev = model.getMaxSeverity();
    // Here any nonzero severity other than error, not only warning, shows the warning icon.
    if (sev == 0)
      icon.setIcon(null);
    else if (sev == IMarker.SEVERITY_ERROR)
      icon.setIcon(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
    else
      icon.setIcon(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
  }
}
