/*
 * Opens the new-stub-behavior wizard in a modal dialog, initialised with the last structured
 * selection the action received.
 */
package com.ibm.rational.testrt.test.ui.actions;

import com.ibm.rational.testrt.ui.wizards.stub.NewStubBehaviorWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class CreateStubAction extends ActionDelegate {

  /**
   * Set only by selectionChanged and read by run.
   */
  IStructuredSelection selection;

  public CreateStubAction() {
    super();
  }

  @Override
  public void run(IAction action) {
    NewStubBehaviorWizard wizard = new NewStubBehaviorWizard();
    // Unlike the datapool action, init is called with the stored selection without any check of
    // its content.
    wizard.init(PlatformUI.getWorkbench(), selection);
    WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
    // Blocks until the wizard is closed, then super.run follows.
    dlg.open();
    super.run(action);
  }

  public void selectionChanged(IAction action, ISelection _selection) {
    // A non-structured selection leaves the stored one unchanged.
    if (_selection instanceof IStructuredSelection) {
      selection = (IStructuredSelection) _selection;
    }
  }
}
