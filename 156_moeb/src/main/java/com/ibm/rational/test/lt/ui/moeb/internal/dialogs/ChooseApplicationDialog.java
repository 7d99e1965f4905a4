/*
 * Modal dialog that lists every application returned by ApplicationManager in a single-column
 * table and lets the user pick one. The application passed to the constructor is preselected. Each
 * table selection change updates the selection field and the OK button, and a double-click
 * confirms at once. After the dialog closes, callers read the choice through getSelection.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.dialogs;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationContentProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationStyledLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ChooseApplicationDialog extends TrayDialog implements ISelectionChangedListener, IDoubleClickListener {
	
	private TableViewer table;
	/**
	 * Holds the initial application, then after each table change the first selected element, or
	 * null when nothing is selected.
	 */
	private Application selection;

	public ChooseApplicationDialog(Shell parentShell, Application _selection) {
		super(parentShell);
		this.selection = _selection;
	}
	
	public Application getSelection() { return selection; }
	
	protected int getShellStyle() {
		return super.getShellStyle();
	}

	protected Control createDialogArea(Composite parent) {
		
		getShell().setText(MSG.CAD_title);
		getShell().setImage(IMG.Get("obj16/app_16.gif"));
		setHelpAvailable(true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), 
				"com.ibm.rational.test.lt.ui.moeb.mwdg0010");
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(MSG.CAD_message);
		label.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		
		table = new TableViewer(composite, SWT.BORDER);
		table.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setContentProvider(new ApplicationContentProvider());
		ApplicationStyledLabelProvider label_provider = new ApplicationStyledLabelProvider();
		// The label provider is given the viewer before being wrapped in the delegating provider
		// that draws its styled text.
		label_provider.setViewer(table);
		DelegatingStyledCellLabelProvider delegatingProvider = new DelegatingStyledCellLabelProvider(label_provider);
		table.setLabelProvider(delegatingProvider);
		table.addSelectionChangedListener(this);
		table.addDoubleClickListener(this);
		// Input is set before the preselection, because a viewer can select only elements its
		// content provider already supplies.
		table.setInput(ApplicationManager.getApplications());
		if(selection != null)
			table.setSelection(new StructuredSelection(selection));
		
		return composite;
	}
	
	/**
	 * True only for exactly one selected element; the table is created without SWT.MULTI, so in
	 * practice this means not empty.
	 */
	private boolean haveSelection() {
		StructuredSelection selected = (StructuredSelection)table.getSelection();
		if(selected ==null || selected.size() != 1)
			return false;
		else
			return true;
	}
	
	protected Control createButtonBar(Composite parent) {
		Control buttonBar = super.createButtonBar(parent);
		// The button bar is built after the dialog area, so the table already exists and OK
		// reflects the preselection.
		getButton(IDialogConstants.OK_ID).setEnabled(haveSelection());
		return buttonBar;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		StructuredSelection selected = (StructuredSelection)table.getSelection();
		// An empty selection clears the field; otherwise the first element is taken.
		if(selected ==null || selected.size() == 0)
			selection = null;
		else
			selection = (Application)selected.getFirstElement();
		
		Button button = getButton(IDialogConstants.OK_ID);
		// The button is null during the preselection call made from createDialogArea.
		if(button != null)
			button.setEnabled(selection != null);
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		// Closes with OK and whatever selectionChanged last stored in selection.
		okPressed();
	}
}
