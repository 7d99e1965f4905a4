/*
 * Draws the diagram's init block as a rounded box holding an icon, a fixed label and a run-status
 * label, and keeps its look in step with the model's maximum marker severity. refreshVisuals
 * overlays an error or warning mark on the icon and switches to the error background colour only
 * for errors. preferenceChange redraws when the init-block background colour preference changes,
 * except while the error colour is shown.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;

/**
 * This is a GEF compliant node figure and its associated logic.
 */
public class InitBlockEditPart extends AbstractActivityNodeWithStatusEditPart {
  /**
   * Kept so refreshVisuals can swap the image; it is set in createFigure, which must run before
   * refreshVisuals.
   */
  private ImageFigure img_figure;

  public InitBlockEditPart(InitBlock node) {
    setModel(node);
  }

  public InitBlock getModelInitBlock() {
    return (InitBlock) getModel();
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
   */
  protected IFigure createFigure() {
    RoundedRectangle f = new RoundedRectangle();
    f.setCornerDimensions(new Dimension(16, 16));

    // A draw2d GridLayout defaults to one column, so icon, name and status stack vertically.
    GridLayout layout = new GridLayout();
    f.setLayoutManager(layout);

    Image icon = IMG.Get("obj16/init.gif"); //$NON-NLS-1$
    img_figure = new ImageFigure(icon);
    layout.setConstraint(img_figure, new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
    f.add(img_figure);

    Label label = new Label(MSG.DiagramEditPart_InitBlockName);
    layout.setConstraint(label, new GridData(GridData.CENTER, GridData.CENTER, true, true));
    f.add(label);
    f.setBackgroundColor(UIPrefs.getColor("initBlockBgColor", null)); //$NON-NLS-1$

    // run_status comes from the superclass; adding it last places the status label at the bottom
    // of the box.
    run_status = new Label();
    layout.setConstraint(run_status, new GridData(GridData.BEGINNING, GridData.END, true, false));
    f.add(run_status);

    return f;
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
   */
  protected void refreshVisuals() {
    super.refreshVisuals();

    int sev = getModelInitBlock().getMaxSeverity();
    // Errors change both icon and background; warnings change only the icon; any other severity
    // restores the plain icon.
    if (sev == IMarker.SEVERITY_ERROR) {
      img_figure.setImage(IMG.GetWithOverlay("obj16/init.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
      getFigure().setBackgroundColor(UIPrefs.getColor("errorBackgroundColor", null)); //$NON-NLS-1$
    } else if (sev == IMarker.SEVERITY_WARNING) {
      img_figure.setImage(IMG.GetWithOverlay("obj16/init.gif", "ovr16/warning_ovr.gif", ImageUtils.OVR.BTM_LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
      getFigure().setBackgroundColor(UIPrefs.getColor("initBlockBgColor", null)); //$NON-NLS-1$
    } else {
      img_figure.setImage(IMG.Get("obj16/init.gif")); //$NON-NLS-1$
      getFigure().setBackgroundColor(UIPrefs.getColor("initBlockBgColor", null)); //$NON-NLS-1$
    }
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
   */
  protected void createEditPolicies() {
    // Adds no policies beyond those of the superclass.
    super.createEditPolicies();
  }

  public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
    if ("initBlockBgColor".equals(event.getKey())) { //$NON-NLS-1$
      // While an error is shown, the background uses the error colour, so a change to the normal
      // colour needs no redraw.
      if (getModelInitBlock().getMaxSeverity() == IMarker.SEVERITY_ERROR)
        return;
      refreshVisuals();
    } else
      super.preferenceChange(event);
  }
}
