/*
 * Opens the report generation wizard in a modal dialog, initialised with the last structured
 * selection the action received.
 */
package com.ibm.rational.testrt.test.ui.actions;

import com.ibm.rational.testrt.ui.wizards.report.ReportGenerationWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class GenerateReportAction extends ActionDelegate {

  /**
   * Latest structured selection, overwritten on each structured selectionChanged.
   */
  IStructuredSelection selection;

  public GenerateReportAction() {
    super();
  }

  @Override
  public void run(IAction action) {
    ReportGenerationWizard wizard = new ReportGenerationWizard();
    // The wizard is given the stored selection without any check of what it holds.
    wizard.init(PlatformUI.getWorkbench(), selection);
    WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
    // Blocks until the wizard closes; super.run then follows.
    dlg.open();
    super.run(action);
  }

  public void selectionChanged(IAction action, ISelection _selection) {
    // Selections that are not structured do not replace the stored one.
    if (_selection instanceof IStructuredSelection) {
      selection = (IStructuredSelection) _selection;
    }
  }
}
