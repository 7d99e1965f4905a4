/*
 * A modal, resizable status dialog with two tabs: one lists application variables and the other
 * lists TH variables. Both selectors report selection and double-click events back to this dialog.
 * On opening, createContents starts a background thread that loads both lists. The selectors are
 * then filled on the UI thread, and OK and Cancel stay disabled until that happens. Each selection
 * change stores the whole selection and its first element. validate puts the dialog in error while
 * no variable is chosen. getVariable and getVariables return the results.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.utils.TestedVariableSelector;
import com.ibm.rational.testrt.test.ui.utils.VariableSelectorWidget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

public class TCVariableSelectionDialog extends StatusDialog implements ISelectionChangedListener, IDoubleClickListener, DisposeListener
{
  private VariableSelectorWidget vs_var_app;
  private TestedVariableSelector vs_var_th;
 private Object                 current;
 private TestCase               testcase;
 private List<TestedVariable>             currenttv;
 private ICProject              project;
 private List<Object>       selectedVars;

 /**
  * _variable is the initial choice, so a non-null value lets validate accept the dialog before any
  * selection is made. tv and prj scope the global variable lookup, and tc scopes the TH variable
  * lookup.
  */
 public TCVariableSelectionDialog(TestCase tc, List<TestedVariable> tv, IVariable _variable, ICProject prj, Shell shell)
 {
  super(shell);
  this.current = _variable;
  this.testcase= tc;
  this.currenttv = tv;
  this.project = prj;
  setTitle(MSG.TCVSD_Dialog_Title);
 }
 
 protected int getShellStyle()
 {
     return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
    }
  
 protected Control createDialogArea(Composite parent)
 {
  Composite control= (Composite) super.createDialogArea(parent);
  
  PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.rational.testrt.test.ui.wudg0040");
  
   TabFolder folder = new TabFolder(control, SWT.BORDER | SWT.FLAT);
  GridData gd= new GridData(GridData.FILL, GridData.FILL, true, true);
  folder.setLayoutData(gd);
  folder.addDisposeListener(this);
  
   TabItem ti_application_var = new TabItem(folder, SWT.NONE);
   ti_application_var.setText(MSG.TCVSD_TI_ApplicationVariable);
   
   TabItem ti_th_vars = new TabItem(folder, SWT.NONE);
            ti_th_vars.setText(MSG.TCVSD_TI_THVariable);

            Composite c;
   Label     lbl;

   c= new Composite(folder, SWT.NONE);
   c.setLayout(new GridLayout());
   lbl= new Label(c, SWT.NONE);
   lbl.setText(MSG.TCVSD_AppVar_Description);
   vs_var_app= new VariableSelectorWidget(c, true);
   vs_var_app.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
   vs_var_app.addSelectionChangedListener(this);
   vs_var_app.addDoubleClickListener(this);
   ti_application_var.setControl(c);
   
   c= new Composite(folder, SWT.NONE);
   c.setLayout(new GridLayout());
   lbl= new Label(c, SWT.NONE);
   lbl.setText(MSG.TCVSD_THVar_Description);
   vs_var_th= new TestedVariableSelector(c);
   vs_var_th.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
   vs_var_th.addSelectionChangedListener(this);
   vs_var_th.addDoubleClickListener(this);
            ti_th_vars.setControl(c);
  
  return control;
 }
 
 /**
  * Needs the button bar to exist, which is why createContents calls it only after
  * super.createContents has built the buttons.
  */
 private void updateContents()
 {
  getButton(CANCEL).setEnabled(false);
  getButton(OK).setEnabled(false);
  
  // Load the variables in the background, then fill the selectors on the UI thread
  Thread t= new Thread(new Runnable() {
   public void run()
   {
    final List<IVariableDeclaration> vars= new ArrayList<IVariableDeclaration>();
    // Both lookups run off the UI thread, so no widget is touched until the asyncExec below.
    vars.addAll(TestAssetAccess.getGlobalVariables(currenttv,project, new NullProgressMonitor()));
    final List<TestedVariable> thvars= new ArrayList<TestedVariable>();
    thvars.addAll(TestedVariableUtil.getTHVariables(testcase, project, new NullProgressMonitor()));
    Display.getDefault().asyncExec(new Runnable() {
     public void run()
     {
      Shell sh= getShell();
      // The user may have closed the dialog while loading, so filling must be skipped once the
      // shell is gone or disposed.
      if (sh == null || sh.isDisposed()) return;
      vs_var_app.setModel(vars);
      vs_var_th.setModel(thvars);
      getButton(CANCEL).setEnabled(true);
      // For example, with no initial variable and nothing selected, the status is an error and OK
      // stays disabled.
      getButton(OK).setEnabled(!getStatus().matches(IStatus.ERROR));
     }
    });
   }
  });
  
  t.start();
 }
 
 protected Control createContents(Composite parent)
 {
  Control c = super.createContents(parent);
  
  updateContents();
  validate();
  
  return c;
 }
 
 /**
  * Any non-null current is accepted; the status severity is what OK and double-click depend on.
  */
 private void validate()
 {
  if (current == null)
  {
   IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.TCVSD_Error);
   updateStatus(s);
   return;
  }
  
  updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null));
 }
 
 public Object getVariable()
 {
  return current;
 }

	public List<Object> getVariables()
	{
	  return selectedVars;
	}
	
 public void selectionChanged(SelectionChangedEvent event)
 {
  // toList keeps every selected element for getVariables, while current takes only the first. An
  // empty selection makes current null and puts validate into error.
  selectedVars= ((IStructuredSelection)event.getSelection()).toList();
  if (event.getSelection() instanceof IStructuredSelection)
  {
   current= ((IStructuredSelection) event.getSelection()).getFirstElement();   
  }
  validate();
 }
 
 public void doubleClick(DoubleClickEvent event)
 {
  // Double-clicking with nothing valid chosen does nothing instead of closing the dialog.
  if (getStatus().getSeverity() == IStatus.OK)
  {
   okPressed();
  }
 }
 
 protected void okPressed()
 {
  // Only the application selector registers its filter, and it does so before the base okPressed
  // closes the dialog with the OK code.
  vs_var_app.registerFilter();
  super.okPressed();
 }

 public void widgetDisposed(DisposeEvent e)
 {
 }
}
