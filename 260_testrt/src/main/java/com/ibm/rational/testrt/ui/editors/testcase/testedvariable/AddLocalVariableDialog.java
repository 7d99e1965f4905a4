/*
 * Runs a modal dialog for choosing a tested variable to add to a check block. The table first
 * shows a placeholder message. A background job collects, from every check block of the block's
 * diagram, the tested variables whose getVariable() is null, and the UI thread then merges them by
 * name into tvariables and shows them. When nothing is found, the create-variable dialog opens at
 * once, and the New button opens it too. Selecting a TestedVariable row sets the result and
 * enables OK through validate, and after the dialog closes the caller reads the choice with
 * getTestedVariable.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.HelpContextIds;
import com.ibm.rational.testrt.ui.dialogs.AddNewCheckTestedVariableDialog;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

public class AddLocalVariableDialog
	extends StatusDialog
	implements SelectionListener, ISelectionChangedListener, IDoubleClickListener {

	/**
	 * The variable chosen in the table; it is null when nothing or the placeholder row is
	 * selected, and validate keeps OK disabled in that case.
	 */
	private TestedVariable variable;
	private Button b_new;
	private ICProject project;
	private CheckEBlock block;
	private TableViewer cb_vars;
	/**
	 * Keyed by name, so a later variable with the same name replaces an earlier one and each name
	 * appears once. Filled and read on the UI thread, using what the background job collected.
	 */
	private HashMap<String,TestedVariable> tvariables = new HashMap<String,TestedVariable>();

	public AddLocalVariableDialog(CheckEBlock block, ICProject project, Shell parentShell) {
		super(parentShell);
		this.project = project;
		this.block = block;
		setTitle(MSG.ALVD_DialogTitle);
	}
	
	@Override
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.BORDER | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}
	
	@Override
	public Shell getShell() {
		// Applies the minimum size on every call once the shell exists; before creation the result
		// is null and nothing is set.
		Shell s = super.getShell();
		if (s != null) {
			s.setMinimumSize(480, 300);
		}
		return s;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent){
		// IGNORE_ID makes it a custom button that Dialog's default handling does not close; its
		// clicks reach widgetSelected. Creating it before super puts it ahead of OK and Cancel.
		b_new = createButton(parent, IDialogConstants.IGNORE_ID, MSG.ALVD_New, false);
		b_new.setText(MSG.ALVD_New);
		b_new.addSelectionListener(this);
		super.createButtonsForButtonBar(parent);
	}
	
	private class LabelProvider extends TestedVariableLabelProvider {
		public LabelProvider(ColumnViewer viewer) {
			super(viewer);
		}
		public boolean isEVColumnIndex(int column) {
			return false;
		}
		public boolean isNameColumnIndex(int column) {
			if (column == 0) return true;
			return false;
		}
		public boolean isTypeImageColumnIndex(int column) {
			if (column == 0) return true;
			return false;
		}
		public boolean isTypeColumnIndex(int column) {
			if (column == 1) return true;
			return false;
		}
		public boolean isInitColumnIndex(int column) {
			if (column == 2) return true;
			return false;
		}
		public ICProject getProject() {
			return project;
		}
		/**
		 * Variables marked simulated use the simulated icon, and a null flag counts as not
		 * simulated.
		 */
		public String getBaseImageFor(TestedVariable tv) {
			if (tv.getIsSimulated()!=null && tv.getIsSimulated()) return "obj16/variable_sim.gif"; //$NON-NLS-1$
			return super.getBaseImageFor(tv);
		}
		/**
		 * The placeholder message is a plain String, so it shows only in the name column and every
		 * other column is blank.
		 */
		public String getColumnText(Object obj, int columnIndex) {
			if (obj instanceof String){
				if (isNameColumnIndex(columnIndex)) return (String)obj;
				return null;
			}
			return super.getColumnText(obj, columnIndex);
		}
	}
	private class ContentProvider implements IStructuredContentProvider{
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		/**
		 * A String input gives a single row (the placeholder), a Collection gives one row per
		 * element, and any other input returns null.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof String) return new Object[]{inputElement};
			if (inputElement instanceof Collection<?>) {
				Collection<?> vars = (Collection<?>)inputElement;
				return vars.toArray();
			}
			return null;
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, HelpContextIds.DLG_ADD_LOCAL_VARIABLE);

		Table table = new Table(c, SWT.BORDER);
		table.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		table.setHeaderVisible(true);
		cb_vars = new TableViewer(table);
		cb_vars.setLabelProvider(new LabelProvider(cb_vars));
		cb_vars.setContentProvider(new ContentProvider());
		Toolkit.addColumn(cb_vars, 2, MSG.ALVD_NameColumn);
		Toolkit.addColumn(cb_vars, 1, MSG.ALVD_TypeColumn);
		cb_vars.addSelectionChangedListener(this);
		cb_vars.addDoubleClickListener(this);
		// Shows the placeholder until the job hands over its results.
		cb_vars.setInput(MSG.ALVD_RefreshList);
		Job job = new Job(MSG.ALVD_UpdateListVariables) {
			protected IStatus run(IProgressMonitor monitor) {
				
				// Filled only inside the job and passed to the UI thread through asyncExec, so the
				// job itself never touches tvariables or the viewer.
				final HashMap<String,TestedVariable> found = new HashMap<String,TestedVariable>();
				Diagram diag = (Diagram)block.getAdapter(Diagram.class);
				for (Node n : diag.getNode()){
					if (n instanceof CheckBlock){
						CheckBlock cb = (CheckBlock)n;
						for (TestedVariable v : cb.getVariables()){
							// Only unbound tested variables are collected; a later one with the
							// same name overwrites an earlier one in found.
							if (v.getVariable()==null){
								found.put(v.getName(), v);
							}
						}
					}
				}
				Display.getDefault().asyncExec(new Runnable(){
					public void run() {
						// The dialog may have been closed meanwhile. A variable made with New
						// before the scan ended stays in place of a found one of the same name.
						if (cb_vars.getControl().isDisposed()) return;
						for (TestedVariable v : found.values())
							if (!tvariables.containsKey(v.getName())) tvariables.put(v.getName(), v);
						cb_vars.setInput(tvariables.values());
						// With no variables at all, the create dialog opens straight away; if it
						// is cancelled the table stays empty and OK stays disabled.
						if (tvariables.values().size()==0){
							newVariable();
						}
					}});
				return Status.OK_STATUS;
			}			
		};
		job.schedule();
		return c;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// Run after the contents exist so that the dialog opens in the error state with OK
		// disabled until a variable is selected.
		validate();
		return c;
	}

	private void validate() {
		// An error status makes StatusDialog disable OK; an OK status with a null message enables
		// it and shows no text.
		if (variable==null){
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.ALVD_NullSelection); //$NON-NLS-1$
			updateStatus(s);
			return;
		}
		updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null)); //$NON-NLS-1$
	}
	
	public TestedVariable getTestedVariable() {
		return variable;
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		// Cleared first, so selecting the placeholder row or clearing the selection leaves no
		// variable chosen.
		variable = null;
		if (event.getSelection() instanceof IStructuredSelection){
			IStructuredSelection sel = (IStructuredSelection)event.getSelection();
			if (sel.getFirstElement() instanceof TestedVariable){
				variable = (TestedVariable)sel.getFirstElement();
			}
		}
		validate();
	}

	public void doubleClick(DoubleClickEvent event) {
		// A double-click confirms only when validate has accepted the current selection.
		if (getStatus().getSeverity() == IStatus.OK){
			okPressed();
		}
	}
	
	@Override
	protected void okPressed() {
		super.okPressed();
	}
	
	/**
	 * Opens the create dialog with the existing variables and the project's reconciled types.
	 * Symbols are passed only when the resource is a SymbolListResource and are null otherwise.
	 * Reusing an existing name is allowed, and the put then replaces the entry of that name. The
	 * new variable is selected, which runs selectionChanged and validate.
	 */
	private void newVariable(){
		try{
			TestResource res = (TestResource) block.getAdapter(TestResource.class);
			List<Symbol> symbols = null;
			if (res instanceof SymbolListResource){
				SymbolListResource t = (SymbolListResource)res;
				symbols = t.getSymbols();
			}
			DeferredProgressMonitorDialog mon = new DeferredProgressMonitorDialog(getShell(), 1000);
			Collection<ITranslationUnit> units = TestAssetAccess.getTranslationUnits(symbols, project, mon);
			List<Type> types = TypeAccess.getReconciliedTypes(units, project, mon);
			
			TestCase testcase = (TestCase)block.getAdapter(TestCase.class);
			final AddNewCheckTestedVariableDialog dlg = new AddNewCheckTestedVariableDialog(new ArrayList<TestedVariable>(tvariables.values()), types, null, project, testcase, getShell());
			dlg.setExistingNameIsError(false);
			if (dlg.open() == Window.OK){
				TestedVariable v = dlg.getTestedVariable();
				tvariables.put(v.getName(), v);
				cb_vars.setInput(tvariables.values());
				cb_vars.setSelection(new StructuredSelection(v));
			}
		} catch(CModelException excep){
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, excep);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == b_new){
			newVariable();
		}
	}

}
