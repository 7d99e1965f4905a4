/*
 * Opens the new-test-suite wizard in a modal dialog, initialised with the last structured
 * selection the action received.
 */
package com.ibm.rational.testrt.test.ui.actions;

import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class CreateTestSuiteAction extends ActionDelegate {

  /**
   * Updated by selectionChanged and consumed when run builds the wizard.
   */
  IStructuredSelection selection;

  public CreateTestSuiteAction() {
    super();
  }

  @Override
  public void run(IAction action) {
    NewTestSuiteWizard wizard = new NewTestSuiteWizard();
    // Passes the stored selection to init without checking its content.
    wizard.init(PlatformUI.getWorkbench(), selection);
    WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
    // Returns after the wizard dialog is closed, since the dialog blocks on open.
    dlg.open();
    super.run(action);
  }

  public void selectionChanged(IAction action, ISelection _selection) {
    // Any other selection type leaves the previous value in place.
    if (_selection instanceof IStructuredSelection) {
      selection = (IStructuredSelection) _selection;
    }
  }
}
