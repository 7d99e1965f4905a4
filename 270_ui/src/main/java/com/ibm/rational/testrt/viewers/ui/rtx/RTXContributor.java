/*
 * Action bar contributor for the multi-page RTXViewer editor: it builds its toolbar actions once
 * and points them at whichever RTXViewer becomes active. Radio actions choose the graphic type,
 * each enabled only when the viewer's data has enough enabled curves. Two plain actions open the
 * configuration and curve definition dialogs and push an OK result back into the viewer. While a
 * viewer is active, the contributor registers as a workbench selection listener. The global print
 * handler is bound to the viewer only when it has data and its graph page is active.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.ui.utils.JScribPrintAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class RTXContributor extends MultiPageEditorActionBarContributor implements ISelectionListener {

  /**
   * The active viewer, or null when the active editor is not an RTXViewer. Every action reads it
   * when it runs rather than keeping its own reference.
   */
  private RTXViewer    rtx_viewer;

  private Action       a_configure;
  private Action       a_curve_defs;
  private GTAction     a_pie;
  private GTAction     a_radar;
  private GTAction     a_torus;
  private GTAction     a_bar;
  private GTAction     a_sbar;
  private GTAction     a_gbar;
  private GTAction     a_hbar;
  private GTAction     a_curve;
  private GTAction     a_xy;
  private GTAction     a_xyz;
  private GTAction     a_hbar2;
  private GTAction     a_wireframe;
  private GTAction     a_xy_surface;
  private JScribPrintAction a_print;

  /**
   * The actions are created here because the framework calls contributeToToolBar during init,
   * which adds these fields to the toolbar and needs them to exist.
   */
  public RTXContributor() {
    super();
    createActions();
  }

  public void dispose() {
    super.dispose();
    // Deregistration needs the viewer's site, so it is done only while a viewer is still active.
    if (rtx_viewer != null)
      removeListeners();
  }

  private void addListeners() {
    rtx_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
  }

  private void removeListeners() {
    rtx_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
  }

  public void setActiveEditor(IEditorPart part) {
    if (part instanceof RTXViewer) {
      this.rtx_viewer = (RTXViewer) part;
      addListeners();
    } else {
      if (rtx_viewer != null)
        removeListeners();
      rtx_viewer = null;
    }
    // - the graphic type actions
    if (rtx_viewer != null) {
      // Refreshes every graphic type radio. Only the action whose type equals gt is checked, and
      // each is enabled when the enabled curve count reaches its minimum. For example, with 2
      // enabled curves a_xy (minimum 2) is enabled, while a_xyz, a_wireframe and a_xy_surface
      // (minimum 3) are disabled.
      String gt = rtx_viewer.getGraphicType();
      int es = rtx_viewer.getData().enabledSize();
      a_pie.update(gt, es);
      a_radar.update(gt, es);
      a_torus.update(gt, es);
      a_bar.update(gt, es);
      a_sbar.update(gt, es);
      a_gbar.update(gt, es);
      a_hbar.update(gt, es);
      a_hbar2.update(gt, es);
      a_curve.update(gt, es);
      a_xy.update(gt, es);
      a_xyz.update(gt, es);
      a_wireframe.update(gt, es);
      a_xy_surface.update(gt, es);
    }

    // Called after rtx_viewer is updated, because the multi-page superclass goes on to call
    // setActivePage, which reads that field.
    super.setActiveEditor(part);
  }
  
  /**
   * Decides from the stored rtx_viewer: a viewer with data showing its graph page gets the print
   * action as the global print handler; in every other case the handler is cleared, so Print is
   * disabled.
   */
  public void setActivePage(IEditorPart part) {
	  IActionBars actionBars = getActionBars();
	  if (actionBars != null) {
		  // Enable print for Graphs only
		  if((rtx_viewer != null) && (rtx_viewer.getData() != null) && rtx_viewer.isPageGraph()) {
			  // build and enable print action
			  a_print.setDocumentProvider(rtx_viewer);
			  actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), a_print);
		  } else {
			  // clear and disable print action
			  actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), null);
		  }
		  // Makes the workbench pick up the changed global handler.
		  actionBars.updateActionBars();
	  }
  }

  /**
   * A radio toolbar action bound to one graphic type id and to the smallest number of enabled
   * curves that type needs.
   */
  private class GTAction extends Action {
    private String graphic_type;
    private int    min_enabled_curve_count;
    GTAction(String gt, int mecc) {
      // No text is given, so the action shows only the tooltip and icon set in createActions.
      super(null, Action.AS_RADIO_BUTTON);
      graphic_type = gt;
      min_enabled_curve_count = mecc;
    }
    /**
     * When the radio selection moves, the action that loses the check can also run; testing
     * isChecked lets only the newly checked action change the viewer's graphic type.
     */
    public void run() {
      if (isChecked()) {
        rtx_viewer.setGraphicType(graphic_type);
      }
    }
    void update(String gt, int enabled_curve_count) {
      setChecked(graphic_type.equals(gt));
      setEnabled(enabled_curve_count >= min_enabled_curve_count);
    }
  }

  private void createActions() {
  	a_print = new JScribPrintAction();

    // The first argument is the id compared with the viewer's getGraphicType in update. The second
    // is the minimum number of enabled curves: 1 for the single-series charts, 2 for XY, and 3 for
    // XYZ, wireframe and XY surface.
    a_pie = new GTAction("T_SECTORS.DGraphic.core.jscrib", 1); //$NON-NLS-1$
    a_pie.setToolTipText(MSG.COR_tooltipPie);
    a_pie.setImageDescriptor(VIMG.GetImageDescriptor("obj16/piechart.gif")); //$NON-NLS-1$

    a_radar = new GTAction("T_HISTORS.DGraphic.core.jscrib", 1); //$NON-NLS-1$
    a_radar.setToolTipText(MSG.COR_tooltipRadar);
    a_radar.setImageDescriptor(VIMG.GetImageDescriptor("obj16/radarchart.gif")); //$NON-NLS-1$

    a_torus = new GTAction("T_TORUS3D.DGraphic.core.jscrib", 1); //$NON-NLS-1$
    a_torus.setToolTipText(MSG.COR_tooltipTorus);
    a_torus.setImageDescriptor(VIMG.GetImageDescriptor("obj16/toruschart.gif")); //$NON-NLS-1$

    a_bar = new GTAction("T_HISTOGRAM.DGraphic.core.jscrib", 1); //$NON-NLS-1$
    a_bar.setToolTipText(MSG.COR_tooltipBar);
    a_bar.setImageDescriptor(VIMG.GetImageDescriptor("obj16/barchart.gif")); //$NON-NLS-1$

    a_sbar = new GTAction("T_STACKBARS.DGraphic.core.jscrib", 1); //$NON-NLS-1$
    a_sbar.setToolTipText(MSG.COR_tooltipStackBar);
    a_sbar.setImageDescriptor(VIMG.GetImageDescriptor("obj16/stackbarchart.gif")); //$NON-NLS-1$

    a_gbar = new GTAction("T_HISTOGRAM_IM.DGraphic.core.jscrib", 1); //$NON-NLS-1$
    a_gbar.setToolTipText(MSG.COR_tooltipGroupBar);
    a_gbar.setImageDescriptor(VIMG.GetImageDescriptor("obj16/groupedbarchart.gif")); //$NON-NLS-1$

    a_hbar = new GTAction("T_HBARS.DGraphic.core.jscrib", 1); //$NON-NLS-1$
    a_hbar.setToolTipText(MSG.COR_tooltipHBar1);
    a_hbar.setImageDescriptor(VIMG.GetImageDescriptor("obj16/hbarchart.gif")); //$NON-NLS-1$

    a_hbar2 = new GTAction("hbars2@RTX", 1); //$NON-NLS-1$
    a_hbar2.setToolTipText(MSG.COR_tooltipHBar2);
    a_hbar2.setImageDescriptor(VIMG.GetImageDescriptor("obj16/hbarchart2.gif")); //$NON-NLS-1$

    a_curve = new GTAction("curve@RTX", 1); //$NON-NLS-1$
    a_curve.setToolTipText(MSG.COR_tooltipCurves);
    a_curve.setImageDescriptor(VIMG.GetImageDescriptor("obj16/curvechart.gif")); //$NON-NLS-1$

    a_xy = new GTAction("T_XY.DGraphic.core.jscrib", 2); //$NON-NLS-1$
    a_xy.setToolTipText(MSG.COR_tooltipXY);
    a_xy.setImageDescriptor(VIMG.GetImageDescriptor("obj16/xychart.gif")); //$NON-NLS-1$


    a_xyz = new GTAction("T_XYZ.DGraphic.core.jscrib", 3); //$NON-NLS-1$
    a_xyz.setToolTipText(MSG.COR_tooltipXYZ);
    a_xyz.setImageDescriptor(VIMG.GetImageDescriptor("obj16/xyzchart.gif")); //$NON-NLS-1$

    a_wireframe = new GTAction("T_WIREFRAME.DGraphic.core.jscrib", 3); //$NON-NLS-1$
    a_wireframe.setToolTipText(MSG.COR_tooltipWireframe);
    a_wireframe.setImageDescriptor(VIMG.GetImageDescriptor("obj16/wireframechart.gif")); //$NON-NLS-1$

    a_xy_surface = new GTAction("T_XY_SURFACE.DGraphic.core.jscrib", 3); //$NON-NLS-1$
    a_xy_surface.setToolTipText(MSG.COR_tooltipXYSurface);
    a_xy_surface.setImageDescriptor(VIMG.GetImageDescriptor("obj16/xysurfacechart.gif")); //$NON-NLS-1$

    // Opens the dialog on the viewer's config and restores the last tab from the viewer's
    // persistent property. The config is applied only on OK, but the tab index is saved in every
    // case, so cancelling still remembers the tab.
    a_configure = new Action() {
      public void run() {
        RTXConfigDialog dlg = new RTXConfigDialog(rtx_viewer.getConfig(), rtx_viewer.getSite().getShell());
        String key = "ConfigDialogTabItemIndex"; //$NON-NLS-1$
        {
          String si = rtx_viewer.getPersistentProperty(key);
          if (si != null && si.length() != 0) {
            try {
              // A non-numeric value throws and is ignored, so the dialog opens on tab 0. An
              // out-of-range number reaches TabFolder.setSelection, which ignores indices that are
              // out of range.
              int index = Integer.parseInt(si);
              dlg.setSelectedTabItemIndex(index);
            } catch (NumberFormatException _e) {
              // not important
            }
          }
        }
        if (dlg.open() == IDialogConstants.OK_ID) {
          rtx_viewer.setConfig(dlg.getConfig());
        }
        rtx_viewer.setPersistentProperty(key, //
            Integer.toString(dlg.getSelectedTabItemIndex()));
      }
    };
    a_configure.setToolTipText(MSG.COR_tooltipConfigure);
    a_configure.setImageDescriptor(VIMG.GetImageDescriptor("obj16/configure.gif")); //$NON-NLS-1$

    // The dialog gets the viewer itself rather than a config; on OK the returned curve definitions
    // replace the viewer's own.
    a_curve_defs = new Action() {
      public void run() {
        CurvesDefinitionDialog dlg = new CurvesDefinitionDialog(rtx_viewer, rtx_viewer.getSite().getShell());
        if (dlg.open() == IDialogConstants.OK_ID) {
          rtx_viewer.setCurveDefinitions(dlg.getCurveDefinition());
        }
      }
    };
    a_curve_defs.setToolTipText(MSG.COR_tooltipCurveDefs);
    a_curve_defs.setImageDescriptor(VIMG.GetImageDescriptor("obj16/configure_xy.gif")); //$NON-NLS-1$
  }

  public void contributeToMenu(IMenuManager manager) {
  }

  /**
   * Toolbar order: the two dialog actions, a separator, then the graphic type radios. Actions
   * added to the same toolbar group act as one radio group.
   */
  public void contributeToToolBar(IToolBarManager manager) {
    manager.add(a_configure);
    manager.add(a_curve_defs);
    manager.add(new Separator());
    manager.add(a_pie);
    manager.add(a_radar);
    manager.add(a_torus);
    manager.add(a_bar);
    manager.add(a_sbar);
    manager.add(a_gbar);
    manager.add(a_hbar);
    manager.add(a_hbar2);
    manager.add(a_curve);
    manager.add(a_xy);
    manager.add(a_xyz);
    manager.add(a_wireframe);
    manager.add(a_xy_surface);
  }

  public void selectionChanged(IWorkbenchPart part, ISelection sel) {
    // this method is here to get "global" selection events.
  }
}
