/*
 * Shows a modal, resizable status dialog in which the user picks one TestedVariable from a
 * TestedVariableSelector filled with the given list and project. The selector reports selection
 * changes and double-clicks back to the dialog, which stores the choice and turns it into an OK or
 * error status; StatusDialog disables OK while that status is an error. Pressing OK, or
 * double-clicking while the status is OK, registers the selector's filter and closes the dialog,
 * after which getVariable returns the choice.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.ui.utils.TestedVariableSelector;

import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a dialog box in which the user can select a
 * variable in the project.
 */
public class TestedVariableSelectionDialog extends StatusDialog
  implements ISelectionChangedListener, IDoubleClickListener
{
  private TestedVariableSelector  vs_var;
  /**
   * May be null; the selector then stays unfilled until setVariables supplies a list.
   */
  private List<TestedVariable>    variables;
  /**
   * Last selection reported by the selector; null until the first selection event and again
   * whenever the selection becomes empty.
   */
  private TestedVariable          current;
  private ICProject               project;

  public TestedVariableSelectionDialog (List<TestedVariable> _variables, ICProject _project, Shell shell)
  {
    super (shell);
    setTitle (MSG.TVSD_Dialog_Title);
    variables = _variables;
    project = _project;
    current = null;
  }

  /**
   * Leaves the variable list null, so it must be supplied later through setVariables.
   */
  public TestedVariableSelectionDialog (ICProject _project, Shell shell)
  {
    super (shell);
    setTitle (MSG.TVSD_Dialog_Title);
    project = _project;
    current = null;
  }

  /**
   * Because updateContents uses the selector, a non-null list may only be passed once
   * createDialogArea has built it; before that the selector field is still null.
   */
  public void setVariables(List<TestedVariable> vars) {
    variables = vars;
    updateContents();
  }
  
  @Override
  protected int getShellStyle ()
  {
    return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
  }

  @Override
  protected Control createDialogArea (Composite parent)
  {
    Composite c = (Composite)super.createDialogArea (parent);
    PlatformUI.getWorkbench ().getHelpSystem ().setHelp (c, "com.ibm.rational.testrt.test.ui.wudg0040"); //$NON-NLS-1$
    Label lbl = new Label (c, SWT.NONE);
    lbl.setText (MSG.TVSD_Description);
    vs_var = new TestedVariableSelector (c);
    vs_var.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
    vs_var.addSelectionChangedListener (this);
    vs_var.addDoubleClickListener(this);
    // Fills the selector right away when a list was given to the constructor.
    updateContents ();
    return c;
  }

  protected void updateContents() {
    if (variables != null)
      vs_var.setModel (variables, project);
  }
  
  @Override
  protected Control createContents (Composite parent)
  {
    Control c = super.createContents (parent);
    // Runs after super.createContents so the OK button already exists; with nothing selected yet
    // the dialog opens with the error status and OK disabled.
    validate ();
    return c;
  }

  public TestedVariable getVariable()
  {
    return current;
  }

  private void validate()
  {
    if (vs_var.getSelection () == null)
    {
      IStatus s = new Status (IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.TVSD_Error); //$NON-NLS-1$
      updateStatus(s);
      return;
    }
    updateStatus (new Status (IStatus.OK, "com.ibm.rational.testrt.test.ui", null)); //$NON-NLS-1$
  }
  
  public void selectionChanged (SelectionChangedEvent _event)
  {
    current = vs_var.getSelection ();
    validate ();
  }

  public void doubleClick(DoubleClickEvent event) {
    // A double-click confirms only when the last validation found a selection.
    if (getStatus().getSeverity() == org.eclipse.core.runtime.IStatus.OK)
      okPressed();
  }
  
  @Override
  protected void okPressed() {
    // Must run before super.okPressed, which closes the dialog and disposes the selector.
    vs_var.registerFilter();
    super.okPressed ();
  }
}
