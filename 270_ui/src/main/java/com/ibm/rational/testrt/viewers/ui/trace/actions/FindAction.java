/*
 * Action that opens the find dialog for its trace viewer.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.dialogs.FindDialog;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;

public class FindAction extends Action {
  private TRCViewer viewer;
  
  public FindAction(TRCViewer v) {
    viewer = v;
    setText(MSG.FIND_action);
    setToolTipText(MSG.FIND_tooltip);
    setImageDescriptor(VIMG.GetImageDescriptor("obj16/find.gif"));
  }
  
  public void run() {
    // getInstance gets the viewer's shell, and the viewer is set again on every run, so the dialog
    // is always tied to the viewer that opened it.
    FindDialog dlg = FindDialog.getInstance(viewer.getSite().getShell());
    dlg.setViewer(viewer);
    dlg.open();
  }
}
