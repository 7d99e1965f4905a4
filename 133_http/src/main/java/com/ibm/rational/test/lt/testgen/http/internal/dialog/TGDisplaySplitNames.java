/*
 * Resizable modal dialog that lists test names in a scrollable list between two text labels and
 * offers only an OK button. The title array supplies three strings in order: element 0 for the
 * shell title, 1 for the label above the list, 2 for the wrapped label below it.
 */
package com.ibm.rational.test.lt.testgen.http.internal.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class TGDisplaySplitNames extends TrayDialog {
	private static final long serialVersionUID = 1L;
	private String[] title;
	private String[] testNames;
	/**
	 * Suffix for the help context id attached to the dialog area.
	 */
	private static final String CSH_DISPLAYSPLITNAMES = "TGDisplaySplitNames"; // $NON-NLS-1$ 
	
	public TGDisplaySplitNames(Shell parent, String[] title, String[] testNames) {
		super(parent);
		this.title = title;
		this.testNames = testNames;
		setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM
				| SWT.RESIZE);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title[0]);
	}

	protected Control createDialogArea(Composite grandParent) {
		Composite parent = (Composite) super.createDialogArea(grandParent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.horizontalSpacing = 7;
		parent.setLayout(layout);

		Label textOne = new Label(parent, SWT.NONE);
		textOne.setText(title[1]);
		GridData gridData = new GridData();
		textOne.setLayoutData(gridData);

		// The list fills and grabs the remaining space so it grows with the resizable shell; names
		// are added in array order.
		List listOne = new List(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		listOne.setLayoutData(gridData);
		for(int j=0; j<testNames.length; j++) {
			listOne.add(testNames[j]);
		}

		Label textTwo = new Label(parent, SWT.WRAP);
		textTwo.setText(title[2]);
		gridData = new GridData(GridData.BEGINNING, GridData.END, true, false);
		textTwo.setLayoutData(gridData);
	
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,// $NON-NLS-1$
				"com.ibm.rational.test.lt.testgen.http." + CSH_DISPLAYSPLITNAMES);
	    	    		
		return parent;
	}
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// JFace's createButton increments the button bar's column count once per button, so after
		// removing Cancel the count is reset to 1 to leave OK laid out alone.
		getButton(IDialogConstants.CANCEL_ID).dispose();
		GridLayout layout = (GridLayout) parent.getLayout();
		layout.numColumns = 1;
	}
}
