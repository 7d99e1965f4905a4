/*
 * Shows a modal, resizable status dialog in which the user picks one or, when built with the
 * multi-selection flag, several IVariableDeclaration entries from a VariableSelectorWidget. Each
 * selection change stores the widget's full selection list and recomputes the status, an error
 * while the widget has no selection, which StatusDialog uses to enable or disable OK. OK, or a
 * double-click while the status is OK, registers the widget's filter and closes the dialog;
 * getVariables and getVariable then read the stored list.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.test.ui.utils.VariableSelectorWidget;

import java.util.List;

import org.eclipse.cdt.core.model.IVariableDeclaration;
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
public class VariableSelectionDialog extends StatusDialog
  implements ISelectionChangedListener, IDoubleClickListener
{
  private VariableSelectorWidget  vs_var;
  private List<IVariableDeclaration>  variables;
  /**
   * Null until the first selection event.
   */
  private List<IVariableDeclaration>  selectedVars;
  /**
   * Read only when createDialogArea builds the widget, so only the constructor can change it.
   */
  private boolean multiSelection = false;
  
  /**
   * Single-selection form, since the flag keeps its default of false.
   */
  public VariableSelectionDialog (List<IVariableDeclaration> _variables, Shell shell)
  {
    super (shell);
    variables = _variables;
    setTitle (MSG.VSD_Dialog_Title);
  }
  
  public VariableSelectionDialog (List<IVariableDeclaration> _variables, boolean multiselection, Shell shell)
  {
    super (shell);
    variables = _variables;
    multiSelection = multiselection;
    setTitle (MSG.VSD_Dialog_Title);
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
    lbl.setText (MSG.VSD_Description);
    vs_var = new VariableSelectorWidget (c, multiSelection);
    vs_var.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
    // The cast picks the setModel overload whose second parameter is an IVariableDeclaration for
    // the null argument.
    vs_var.setModel (variables, (IVariableDeclaration)null);
    vs_var.addSelectionChangedListener (this);
    vs_var.addDoubleClickListener (this);
    return c;
  }
  
  @Override
  protected Control createContents (Composite parent)
  {
    Control c = super.createContents (parent);
    // Runs after super.createContents so the OK button exists; the status starts as an error when
    // the widget has no selection.
    validate ();
    return c;
  }

  public List<IVariableDeclaration> getVariables()
  {
    return selectedVars;
  }
  
  public IVariableDeclaration getVariable()
  {
    // For a stored list of a then b this gives a; for a null or empty list it gives null.
    return (selectedVars != null && selectedVars.size()>0)?selectedVars.get(0):null;
  }
  
  private void validate()
  {
    // Checks the widget's single selection, while the stored result comes from getSelections.
    if (vs_var.getSelection () == null)
    {
      IStatus s = new Status (IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.VSD_Error); //$NON-NLS-1$
      updateStatus(s);
      return;
    }
    updateStatus (new Status (IStatus.OK, "com.ibm.rational.testrt.test.ui", null)); //$NON-NLS-1$
  }
  
  public void selectionChanged (SelectionChangedEvent _event)
  {
    selectedVars = vs_var.getSelections ();
    validate ();
  }

  public void doubleClick(DoubleClickEvent event) {
    if (getStatus().getSeverity() == org.eclipse.core.runtime.IStatus.OK)
      okPressed();
  }
  
  @Override
  protected void okPressed() {
    // Must run before super.okPressed, which closes the dialog and disposes the widget.
    vs_var.registerFilter();
    super.okPressed ();
  }
}
