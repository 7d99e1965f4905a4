/*
 * A modal prompt that asks for a name for a test being split out, and lets the user skip that test
 * or overwrite an existing one; it offers only an OK button. The modify and selection listeners
 * copy widget state into plain fields, and each change re-runs enableOkButton. That method checks
 * the name against the caller's used-name list and then against the project through
 * ValidateTestName. After the dialog closes, callers read the outcome through the three getters,
 * which return these fields rather than querying disposed widgets. The lastSplit flag picks both
 * the window title and the help context.
 */
package com.ibm.rational.test.lt.testgen.http.internal.dialog;

import com.ibm.rational.test.lt.testgen.ui.ValidateTestName;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TGTestNamePrompt extends TrayDialog implements ModifyListener,
		SelectionListener {

	/**
	 * Chosen in the constructor and applied to the shell in configureShell.
	 */
	private String title;

	private Text testNameBox;
	private Button ignoreButton;
	private Button overwriteButton;

	/**
	 * Seeded from the constructor, then replaced with the text box contents on each edit;
	 * gettestName returns it.
	 */
	private String testNameValue;
	private boolean ignoreButtonValue = false;
	private boolean overwriteButtonValue = false;

	private String projPath = null;

	private boolean lastSplit;

	/**
	 * Names already taken; a match here disables OK before any other check, even when ignore is
	 * checked.
	 */
	private ArrayList<String> usedNames = null;

	private static final String CSH_TESTNAMEPROMPT = "TGTestNamePrompt"; //$NON-NLS-1$
	private static final String CSH_LASTNAMEPROMPT = "TGLastNamePrompt"; //$NON-NLS-1$

	public TGTestNamePrompt(Shell parentShell, String projPath,
			String testName, boolean lastSplit) {
		super(parentShell);
		this.lastSplit = lastSplit;
		if (lastSplit) {
			title = DialogMessages.SPLITOUT_LAST_TITLE;
		} else {
			title = DialogMessages.SPLITOUT_TITLE;
		}

		this.projPath = projPath;

		testNameValue = testName;

		// Always true here because the field starts null, so this constructor gets a fresh empty
		// list and only the project checks apply.
		if (usedNames == null) {
			usedNames = new ArrayList<String>();
		}
		// Subtracting SWT.CLOSE takes the close box out of the inherited shell style.
		setShellStyle(getShellStyle() - SWT.CLOSE);
	}

	/**
	 * Same as the other constructor, but keeps the caller's list of names to reject by reference.
	 */
	public TGTestNamePrompt(Shell parentShell, String projPath,
			String testName, boolean lastSplit,
			ArrayList<String> usedNames) {
		super(parentShell);
		this.lastSplit = lastSplit;
		if (lastSplit) {
			title = DialogMessages.SPLITOUT_LAST_TITLE;
		} else {
			title = DialogMessages.SPLITOUT_TITLE;
		}

		this.projPath = projPath;

		testNameValue = testName;

		this.usedNames = usedNames;

		setShellStyle(getShellStyle() - SWT.CLOSE);
	}

	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 20;
		layout.marginHeight = 20;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);

		Label testNameLabel = new Label(composite, SWT.NONE);
		testNameLabel.setText(DialogMessages.TEST_NAME);
		GridData gridData = new GridData();
		testNameLabel.setLayoutData(gridData);

		testNameBox = new Text(composite, SWT.BORDER);
		// The text is set before the listener is attached, so no modify event reaches
		// enableOkButton while the OK button does not exist yet.
		testNameBox.setText(testNameValue);
		testNameBox.addModifyListener(this);
		gridData = new GridData();
		gridData.widthHint = 120;
		testNameBox.setLayoutData(gridData);
		testNameBox.setToolTipText(DialogMessages.NAME_TIP);

		ignoreButton = new Button(composite, SWT.CHECK);
		ignoreButton.setText(DialogMessages.IGNORE_TEST);
		ignoreButton.setSelection(false);
		gridData = new GridData(SWT.CENTER, SWT.CENTER, true, true, 2, 1);
		ignoreButton.setLayoutData(gridData);
		ignoreButton.addSelectionListener(this);
		ignoreButton.setToolTipText(DialogMessages.IGNORE_TIP);

		overwriteButton = new Button(composite, SWT.CHECK);
		overwriteButton.setText(DialogMessages.OVERWRITE_TEST);
		overwriteButton.setSelection(false);
		gridData = new GridData(SWT.CENTER, SWT.CENTER, true, true, 2, 1);
		overwriteButton.setLayoutData(gridData);
		overwriteButton.addSelectionListener(this);
		overwriteButton.setToolTipText(DialogMessages.OVERWRITE_TIP);

		// Focus and select all, so that typing replaces the proposed name.
		testNameBox.forceFocus();
		testNameBox.selectAll();
		// Sync the fields with the new widgets: both checkboxes start unchecked, and the name
		// equals the seeded text.
		setignoreValue();
		setoverwriteValue();
		settestNameValue();


		composite.pack();

		// Help context id is the plug-in id plus ".TGLastNamePrompt" or ".TGTestNamePrompt",
		// depending on lastSplit.
		if (lastSplit) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.testgen.http" + "." +  //$NON-NLS-1$ //$NON-NLS-2$
					CSH_LASTNAMEPROMPT);
		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.testgen.http" + "." +  //$NON-NLS-1$ //$NON-NLS-2$
					CSH_TESTNAMEPROMPT);
		}
		return composite;
	}

	private void setignoreValue() {
		ignoreButtonValue = ignoreButton.getSelection();
	}

	private void setoverwriteValue() {
		overwriteButtonValue = overwriteButton.getSelection();
	}


	private void settestNameValue() {
		testNameValue = testNameBox.getText();
	}
	/**
	 * Runs after createDialogArea, so the widgets and fields already exist. Cancel is disposed to
	 * leave OK alone, and the column count the default button bar built for both buttons is cut to
	 * one. The first enableOkButton call is made here because OK only exists now.
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.CANCEL_ID).dispose();
		GridLayout layout = (GridLayout) parent.getLayout();
		layout.numColumns = 1;


		setignoreValue();
		setoverwriteValue();
		enableOkButton();
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	protected void okPressed() {
		super.okPressed();
	}

	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * Text edits store the untrimmed text, whereas the selection path trims it.
	 */
	public void modifyText(ModifyEvent e) {
		if (e.widget == ignoreButton) {
			setignoreValue();
		}
		if (e.widget == overwriteButton) {
			setoverwriteValue();
		}
		else if (e.widget == testNameBox) {
			settestNameValue();
		}
		enableOkButton();

	}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == ignoreButton) {
			ignoreButtonValue = ignoreButton.getSelection();
		}
		if (e.widget == overwriteButton) {
			overwriteButtonValue = overwriteButton.getSelection();
		}
		else if (e.widget == testNameBox) {
			testNameValue = testNameBox.getText().trim();
		}

		// With ignore checked, the name box and the overwrite checkbox are greyed out, but they
		// keep their values.
		if(ignoreButtonValue) {
			testNameBox.setEnabled(false);
			overwriteButton.setEnabled(false);
		} else {
			testNameBox.setEnabled(true);
			overwriteButton.setEnabled(true);
		}
		enableOkButton();

	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/**
	 * Example: a name in usedNames gives OK disabled. Otherwise OK is enabled when ignore is
	 * checked, when the name is valid for the project, or when overwrite is checked and the name
	 * already exists there. An empty name skips the usedNames step.
	 */
	private void enableOkButton() {

		if (testNameValue.length() > 0 && usedNames.contains(testNameValue)) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			return;
		}

		if (ignoreButtonValue
				|| ValidateTestName.isValidTestName(testNameValue,
						projPath) || (overwriteButtonValue
								&& ValidateTestName.isExistingTestName(testNameValue, projPath))) {
			getButton(IDialogConstants.OK_ID).setEnabled(true);

		} else {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

	}

	/**
	 * The getters read the copied fields, so they still work after the dialog's widgets are
	 * disposed.
	 */
	public boolean getignore() {
		return ignoreButtonValue;
	}

	public boolean getoverwrite() {
		return overwriteButtonValue;
	}

	public String gettestName() {
		return testNameValue;
	}

}
