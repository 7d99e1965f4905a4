/*
 * Shows a modal, resizable status dialog in which the user picks one Type from a TypeSelector
 * seeded with a collection of types and an initial type. Each selection change stores the choice
 * and recomputes the status, an error while nothing is selected, which StatusDialog uses to enable
 * or disable OK. OK, or a double-click while the status is OK, registers the selector's filter and
 * closes the dialog; getType then returns the choice.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.test.ui.utils.TypeSelector;

import java.util.Collection;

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
 * type in the tested model.
 */
public class TypeSelectionDialog extends StatusDialog
  implements ISelectionChangedListener, IDoubleClickListener
{
  private TypeSelector    ts_type;
  private Collection<Type>      types;
  private Type            current;
  private ICProject       project;

  public TypeSelectionDialog (Collection<Type> _types, Type _type, ICProject prj, Shell shell)
  {
    super (shell);
    types = _types;
    // Starts as the given type, so getType returns it when no selection event occurs.
    current = _type;
    project = prj;
    setTitle (MSG.TSD_Dialog_Title);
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
    PlatformUI.getWorkbench ().getHelpSystem ().setHelp (
      c, "com.ibm.rational.testrt.test.ui.wudg0010"/*tag id*/); //$NON-NLS-1$
    Label lbl = new Label (c, SWT.NONE);
    lbl.setText (MSG.TSD_Description);
    // Built through an overridable factory so a subclass can supply a different TypeSelector for
    // the same project.
    ts_type = createTypeSelector(c, project);
    ts_type.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
    // The initial type goes to the selector together with the collection.
    ts_type.setModel (types, current);
    ts_type.addSelectionChangedListener (this);
    ts_type.addDoubleClickListener(this);
    return c;
  }

  protected TypeSelector createTypeSelector(Composite parent, ICProject _project) {
    return new TypeSelector(parent, _project);
  }
  
  @Override
  protected Control createContents (Composite parent)
  {
    Control c = super.createContents (parent);
    // Runs once the buttons exist, so the opening status reflects whatever the selector holds at
    // that point.
    validate ();
    return c;
  }

  public Type getType ()
  {
    return current;
  }
  
  /**
   * Returns the status it applies as well as showing it.
   */
  protected IStatus validate ()
  {
    IStatus s = null;
    if (ts_type.getSelection () == null)
      s = new Status (IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.TSD_Error); //$NON-NLS-1$
    else
      s = new Status (IStatus.OK, "com.ibm.rational.testrt.test.ui", null); //$NON-NLS-1$
    updateStatus (s);
    return s;
  }

  public void selectionChanged (SelectionChangedEvent e)
  {
    current = ts_type.getSelection ();
    validate ();
  }

  public void doubleClick(DoubleClickEvent event) {
    if (getStatus().isOK())
      okPressed();
  }
  
  @Override
  protected void okPressed() {
    // Must run before super.okPressed closes the dialog and disposes the selector.
    ts_type.registerFilter();
    super.okPressed ();
  }
}
