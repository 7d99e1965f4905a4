/*
 * View action that scales the call graph so it fits the view.
 */
package com.ibm.rational.testrt.ui.views.callgraph.actions;

import com.ibm.rational.testrt.ui.views.callgraph.CallgraphView;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Adjust size graph to fit in the map view
 */
public class ZoomToFit extends ActionDelegate implements IViewActionDelegate {
  private CallgraphView view;

  /**
   * run depends on this having been called first; the cast expects a CallgraphView.
   */
  public void init(IViewPart viewPart) {
    this.view = (CallgraphView) viewPart;
  }

  public void run(IAction action) {
    this.view.zoomToFit();
  }
}
