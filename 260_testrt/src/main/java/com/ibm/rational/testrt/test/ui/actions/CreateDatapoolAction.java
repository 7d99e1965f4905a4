/*
 * Opens the new-datapool wizard in a modal dialog, using the latest structured selection to
 * initialise it when that selection starts with a file.
 */
package com.ibm.rational.testrt.test.ui.actions;

import com.ibm.rational.testrt.ui.wizards.datapool.NewDatapoolWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class CreateDatapoolAction extends ActionDelegate {

  /**
   * Last structured selection received; null until selectionChanged first sees one.
   */
  IStructuredSelection selection;

  public CreateDatapoolAction() {
    super();
  }

  @Override
  public void run(IAction action) {
    NewDatapoolWizard wizard = new NewDatapoolWizard();
    // The wizard is initialised only when a selection exists and its first element is a file;
    // otherwise it opens without init.
    if (selection != null && selection.getFirstElement() instanceof IFile) {
      wizard.init(PlatformUI.getWorkbench(), selection);
    }
    WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
    // The dialog blocks until the wizard closes, so super.run follows only after that.
    dlg.open();
    super.run(action);
  }

  public void selectionChanged(IAction action, ISelection _selection) {
    // Other selection kinds are ignored, keeping the previous structured selection.
    if (_selection instanceof IStructuredSelection) {
      selection = (IStructuredSelection) _selection;
    }
  }
}
