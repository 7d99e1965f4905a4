/*
 * Shows a modal, resizable dialog that lists a set of test names, with a heading above the list, a
 * note below it and only an OK button. The caller supplies a text array where index 0 titles the
 * shell, index 1 labels the list and index 2 is the wrapped note. The constructor only stores the
 * arrays; JFace later calls configureShell, createDialogArea and createButtonsForButtonBar to
 * build the window.
 */
package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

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

/**
 * Display a message box with the return name for result wizard
 *   
 */
public class TGDisplaySplitNames extends TrayDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Must hold at least three strings, because configureShell reads index 0 and createDialogArea
	 * reads indexes 1 and 2.
	 */
	private String[] title;
	private String[] testNames;
	private static final String CSH_DISPLAYSPLITNAMES =
		"TGDisplaySplitNames"; //$NON-NLS-1$	


	public TGDisplaySplitNames(Shell parent,String[] title, String[] testNames) {
		super(parent);
		this.title = title;
		this.testNames= testNames;
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}
	
	// Override the base method to specify the title of this dialog's shell.
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title[0]);
	}	


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite grandParent) {
		// create a composite with standard margins and spacing
		Composite parent = (Composite)super.createDialogArea(grandParent);

		// Create layout
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.horizontalSpacing = 7;
		parent.setLayout(layout);
		
		Label textOne = new Label(parent, SWT.NONE);
		textOne.setText(title[1]);
		GridData gridData = new GridData();
		textOne.setLayoutData(gridData);
		
		// FILL with both grab flags lets the list take any extra space when the resizable shell
		// grows, while the labels keep their natural height.
		List listOne = new List(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.BORDER);
		gridData = new GridData( SWT.FILL, SWT.FILL, true, true);
		listOne.setLayoutData(gridData);
		
		for (int j = 0; j < this.testNames.length; j++) {
			listOne.add(this.testNames[j]);
		}
		
		Label textTwo = new Label(parent, SWT.WRAP);
		textTwo.setText(title[2]);
		gridData = new GridData(GridData.BEGINNING, GridData.END, true, false);
		textTwo.setLayoutData(gridData);
		
		// Help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				TestGenUIPlugin.getID() + "." + CSH_DISPLAYSPLITNAMES); //$NON-NLS-1$		

		return parent;
	}

	// Create OK button only
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The base call adds OK and Cancel and widens the bar's grid by one column per button;
		// after Cancel is disposed, the column count is reset to 1 so OK is not laid out beside an
		// empty cell.
		getButton(IDialogConstants.CANCEL_ID).dispose();
		GridLayout layout = (GridLayout) parent.getLayout();
		layout.numColumns = 1;
	}	

}
