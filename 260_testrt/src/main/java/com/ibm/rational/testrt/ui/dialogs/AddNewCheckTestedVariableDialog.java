/*
 * Asks the user for a name and a type and, on OK, builds a TestedVariable of that type through
 * TestedVariableAccess and names it. Edits to the name and changes in the type selector both call
 * validate, which turns an empty name or a missing type into an error, and a name already used by
 * an existing variable into a warning or an error depending on setExistingNameIsError. The inner
 * ProgressMonitor forwards progress from the type selector and from variable creation to a
 * progress bar placed under the dialog area. Callers set options before opening and read
 * getTestedVariable afterwards.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess.InitializationType;
import com.ibm.rational.testrt.test.ui.utils.TypeSelector;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG;

import java.util.Collection;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class	AddNewCheckTestedVariableDialog
	extends
		StatusDialog
	implements
		ModifyListener, ISelectionChangedListener, IDoubleClickListener
{
	private	Text									txt_name;
	private	TypeSelector							ts_type;
	private	List<TestedVariable>					existing_vars;
	private	SymbolListResource						symbol_list_resource;
	private	List<Type>								types;
	private	Type									current;
	/**
	 * Type last picked in the selector; okPressed builds the variable from it, and it starts as
	 * the selector's initial selection after setModel.
	 */
	private	Type									selected_type;
	/**
	 * Creation options passed unchanged to TestedVariableAccess; they default to true, true and
	 * SAME_AS_INIT unless setVariableProperties changes them before OK.
	 */
	private	boolean									create_init;
	private	boolean									create_ev;
	private InitializationType						set_default_values;
	private	ICProject								project;
	/**
	 * Stays null until OK has been pressed and the variable built.
	 */
	private	TestedVariable							var;

	/**
	 * While false, which is the default, a duplicate name is only a warning, so the OK button
	 * stays enabled.
	 */
	private	boolean									existing_var_name_is_error;
	private	ProgressIndicator						pi;
	
	/**
	 * Passes only begin, work and done on to the ProgressIndicator, dropping task names and
	 * subtasks, and isCanceled returns false, so work cannot be stopped through it. It reads pi at
	 * call time, so it relies on createDialogArea having created pi.
	 */
	private	class	ProgressMonitor
		implements
			IProgressMonitor
	{
		public	void	beginTask	(String name, int totalWork)
			{
			pi.beginTask(totalWork);
			}

		public	void	done		()
			{
			pi.done();
			}

		public	void	internalWorked	(double work)
			{
			pi.worked(work);
			}

		public	boolean	isCanceled	()
			{
			return	false;
			}

		public	void	setCanceled	(boolean value)
			{
			// Setting canceled only ends the progress bar; it does not make isCanceled return
			// true.
			if	(value)
				done();
			}

		public	void	setTaskName	(String name)
			{
			}

		public	void	subTask		(String name)
			{
			}

		public	void	worked		(int work)
			{
			pi.worked(work);
			}
	}
	
	public	AddNewCheckTestedVariableDialog	(List<TestedVariable> vars, List<Type> _types, Type _type, ICProject prj, SymbolListResource slr, Shell parent)
		{
		super(parent);
		existing_vars = vars;
		types = _types;
		current = _type;
		symbol_list_resource = slr;
		create_init = true;
		create_ev = true;
		set_default_values = InitializationType.SAME_AS_INIT;
		project = prj;
		}

	public	void	setExistingNameIsError (boolean err)
		{
		existing_var_name_is_error = err;
		}
	
	public	void	setVariableProperties	(boolean _create_init, boolean _create_ev, InitializationType _set_default_values)
		{
		create_init = _create_init;
		create_ev = _create_ev;
		set_default_values = _set_default_values;
		}
	
	@Override	protected int	getShellStyle ()
		{
		return	SWT.CLOSE | SWT.RESIZE | SWT.BORDER|SWT.APPLICATION_MODAL|SWT.TITLE;
		}
	
	@Override	protected	Control	createDialogArea (Composite parent)
		{
		Composite c = (Composite)super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0050");
		
		Composite cc = new Composite (c, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cc.setLayout(gl);
		cc.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, false));
		
		// name
		Label lbl = new Label (cc, SWT.NONE);
		lbl.setText(MSG.CreateTestedVariableDialog_Label_Name);
		txt_name = new Text (cc, SWT.BORDER | SWT.SINGLE);
		txt_name.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, false));
		txt_name.addModifyListener(this);
		
		// type selection
		Group g = new Group (c, SWT.NONE);
		g.setLayoutData(new GridData (GridData.FILL_BOTH));
		g.setText(MSG.CreateTestedVariableDialog_Label_Type);
		gl = new GridLayout ();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		g.setLayout(gl);
		ts_type = new TypeSelector(g, project);
		ts_type.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The given type is passed as the initial selection, and selected_type is read right
		// after, so OK works even if the user never touches the selector.
		ts_type.setModel((Collection) types, current);
		selected_type = ts_type.getSelection();
		ts_type.addSelectionChangedListener(this);
		ts_type.addDoubleClickListener(this);
		ts_type.setProgressMonitor(new ProgressMonitor ());
		
		// progress indicator
		pi = new ProgressIndicator (parent);
		pi.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, false));
		
		return	c;
		}
	
	@Override	protected Control	createContents (Composite parent)
		{
		Control c = super.createContents(parent);
		// The title is set once the shell's contents exist, and validate runs after the OK button
		// exists, so an empty name disables it from the start.
		getShell().setText(MSG.TypeSelectionDialog_title);
		validate();
		return	c;
		}
		
	public	TestedVariable	getTestedVariable ()
		{
		return	var;
		}
	
	private	void	validate ()
		{
		///// check name
		String n = txt_name.getText();
		// Checks run in order and the first failure decides the status: with a name matching an
		// existing variable and existing_var_name_is_error false, the result is a warning and the
		// type check is never reached.
		if	(n.length() == 0)
			{
			IStatus s = new Status  (IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.TypeSelectionDialog_Status_noname);
			updateStatus(s);
			return;
			}
		for	(TestedVariable p : existing_vars)
			{
			if	(n.equals(p.getName()))
				{
				int sti = existing_var_name_is_error ? IStatus.ERROR : IStatus.WARNING;
				IStatus s = new Status  (sti, "com.ibm.rational.testrt.test.ui", MSG.TypeSelectionDialog_Status_tvexists);
				updateStatus(s);
				return;
				}
			}
		///// check type
		if	(ts_type.getSelection() == null)
			{
			IStatus s = new Status  (IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.TypeSelectionDialog_Status_selecttype);
			updateStatus(s);
			return;
			}
		updateStatus(new Status (IStatus.OK, "com.ibm.rational.testrt.test.ui", null));
		}
	
	public	void	modifyText	(ModifyEvent e)
		{
		Object src = e.getSource();
		// Only edits in the name field trigger validation.
		if	(src == txt_name)
			{
			validate();
			return;
			}
		}

	@Override	protected void	okPressed ()
		{
		// Creation uses selected_type and the stored options and reports progress to the
		// indicator; the name is then set from the text field before super.okPressed closes the
		// dialog.
		var = TestedVariableAccess.createTestedVariableForType(project, selected_type, create_init, create_ev, set_default_values, symbol_list_resource, new ProgressMonitor ());
		var.setName(txt_name.getText());
		super.okPressed();
		}
	
	public	void	selectionChanged	(SelectionChangedEvent event)
		{
		selected_type = ts_type.getSelection();
		validate();
		}

	public	void	doubleClick	(DoubleClickEvent event)
		{
		// A warning, such as a duplicate name, blocks accepting by double-click, though the OK
		// button still works.
		if	(getStatus().getSeverity() == IStatus.OK)
			okPressed();
		}
}
