package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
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

/**
 * Show the user a dialog where the test name can be set with
 * two options  Ignore and Overwrite. correct test name information is added back to the result wiard that
 * if it should create a new test or ignore a new test name
 *   
 */
public class TGTestNamePrompt extends TrayDialog implements ModifyListener,  SelectionListener {
	private String title;
	private Text testNameBox;
	private Button ignoreButton;
	private Button overwriteButton;
	
	private String testNameValue;
	private boolean ignoreButtonValue=false;
	private boolean overwriteButtonValue=false;
	private String projPath=null;
	private boolean lastSplit;
	private ArrayList<String> usedNames;
	// context sensitive help
	private static final String CSH_TESTNAMEPROMPT = 
		"TGTestNamePrompt"; //$NON-NLS-1$
	// context sensitive help - Last
	private static final String CSH_LASTNAMEPROMPT = 
		"TGLastNamePrompt"; //$NON-NLS-1$

	/**
	 * Constructor takes in test name and projectPath
	 * 
	 * @param parentShell The parent shell if any or <code>null</code>
	 * @param projPath The activity file used to set the projectPath if present.
	 * @param testName The test name to save or ignore
	 */
	public TGTestNamePrompt(Shell parentShell, String projPath, String testName, boolean lastSplit){
		super(parentShell);
		this.lastSplit = lastSplit;
		// lastSplit picks both the shell title and which help context is attached.
		if (lastSplit)
		title = TestGenUIPlugin.getString("SPLITOUT_LAST_TITLE"); //$NON-NLS-1$
		else
		title = TestGenUIPlugin.getString("SPLITOUT_TITLE"); //$NON-NLS-1$
		
		this.projPath = projPath;
		this.testNameValue = testName;
		
		// usedNames is always null at this point, so this constructor always starts with an empty
		// list and the used-name check never blocks OK.
		if(usedNames == null)
			usedNames	= new ArrayList<String>();	
		
		// Remove the close button.
		setShellStyle(getShellStyle() - SWT.CLOSE);
	}

	/**
	 * Constructor takes in test name,usedNames and projectPath
	 * 
	 * @param parentShell The parent shell if any or <code>null</code>
	 * @param projPath The activity file used to set the projectPath if present.
	 * @param testName The test name to save or ignore
	 * @param usedNames List of used names
	 */
	public TGTestNamePrompt(Shell parentShell, String projPath, String testName, boolean lastSplit, ArrayList<String> usedNames){
		super(parentShell);
		this.lastSplit = lastSplit;
		if (lastSplit)
			title = TestGenUIPlugin.getString("SPLITOUT_LAST_TITLE"); //$NON-NLS-1$
		else
			title = TestGenUIPlugin.getString("SPLITOUT_TITLE"); //$NON-NLS-1$
		this.projPath = projPath;
		this.testNameValue = testName;
		// The caller's list is kept, not copied, so names the caller adds to it later also block
		// OK.
		this.usedNames 	= usedNames;
		
		// Remove the close button.
		setShellStyle(getShellStyle() - SWT.CLOSE);
	}	

	/**
	 * Create the dialog area and the dialog specific widgets
	 * 
	 * @param parent The parent parent of this dialog
	 */
	protected Control createDialogArea(Composite parent) {
		// create a composite with standard margins and spacing
		Composite composite = (Composite)super.createDialogArea(parent);

		// Create layout
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 20;
		layout.marginHeight = 20;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);

		// Test name section

		Label testNameLabel = new Label(composite, SWT.NONE);
		testNameLabel.setText(TestGenUIPlugin.getString("TEST_NAME")); //$NON-NLS-1$
		GridData gridData = new GridData();
		testNameLabel.setLayoutData(gridData);

		testNameBox = new Text(composite, SWT.BORDER);
		testNameBox.setText(this.testNameValue);
		// The listener is added after setText so that the initial text does not call
		// enableOkButton. That call would fail here, because the OK button is only created after
		// the dialog area.
		testNameBox.addModifyListener(this);
		gridData = new GridData();
		gridData.widthHint = 120;// show 120 pixels
		testNameBox.setLayoutData(gridData);
		testNameBox.setToolTipText(TestGenUIPlugin.getString("NAME_TIP")); //$NON-NLS-1$
		
		// Check boxes to ignore this test or overwrite an existing test
		ignoreButton = new Button(composite, SWT.CHECK);
		ignoreButton.setText(TestGenUIPlugin.getString("IGNORE_TEST")); //$NON-NLS-1$
		ignoreButton.setSelection(false);
		gridData = new GridData(SWT.CENTER, SWT.CENTER, true, true, 2, 1);
		ignoreButton.setLayoutData(gridData);
		ignoreButton.addSelectionListener(this);
		ignoreButton.setToolTipText(TestGenUIPlugin.getString("IGNORE_TIP")); //$NON-NLS-1$

		overwriteButton = new Button(composite, SWT.CHECK);
		overwriteButton.setText(TestGenUIPlugin.getString("OVERWRITE_TEST")); //$NON-NLS-1$
		overwriteButton.setSelection(false);
		gridData = new GridData(SWT.CENTER, SWT.CENTER, true, true, 2, 1);
		overwriteButton.setLayoutData(gridData);
		overwriteButton.addSelectionListener(this);
		overwriteButton.setToolTipText(TestGenUIPlugin.getString("OVERWRITE_TIP")); //$NON-NLS-1$
			
		// set focus on the test name and select all of its content
		testNameBox.forceFocus();
		// Selecting the whole suggested name lets the user replace it just by typing.
		testNameBox.selectAll();
		
		// The cached values start from the widgets: both boxes unchecked and the name exactly as
		// it stands in the box.
		setignoreValue();
		setoverwriteValue();
		settestNameValue();
		
		composite.pack();
		// Help
		if(lastSplit)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				TestGenUIPlugin.getID() + "." + CSH_LASTNAMEPROMPT); //$NON-NLS-1$
		else
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
					TestGenUIPlugin.getID() + "." + CSH_TESTNAMEPROMPT); //$NON-NLS-1$
		
		return composite;
	}
	
	private void setignoreValue(){
		ignoreButtonValue= this.ignoreButton.getSelection();
	}
	
	private void setoverwriteValue(){
		overwriteButtonValue= this.overwriteButton.getSelection();
	}
	
	private void settestNameValue(){
		testNameValue = this.testNameBox.getText();
	}
	

	/**
	 * Create the button bar with only the OK button.
	 * 
	 * @param parent the parent composite to contain the buttons
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.CANCEL_ID).dispose();
		GridLayout layout = (GridLayout) parent.getLayout();
		layout.numColumns = 1;

		setignoreValue();
		setoverwriteValue();
		// This is the first point where the OK button exists, so its initial state is set here
		// from the suggested name with both boxes unchecked.
		enableOkButton();
	}

	/**
	 * Sets the specified title of this dialog's shell.
	 * The title is displayed on the dialog's border.
	 * 
	 * @param newShell The shell used to set the title of the dialogs border
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	/**
	 * Called when the OK button is pressed.
	 */
	protected void okPressed() {
		super.okPressed();
	}

	/**
	 * Called when the Cancel button is pressed.
	 */
	protected void cancelPressed() {
		super.cancelPressed();
	}

	//---------------- ModifyListener and SelectionListener interfaces ----------------------------

	/**
	 * Handles messages indicating the modification of a text widget.
	 * 
	 * @param e The modify event to process
	 */
	public void modifyText(ModifyEvent e)
	{
		// Only testNameBox registers this listener, so in practice only the name branch runs. The
		// name is stored untrimmed.
		if (e.widget == this.ignoreButton)
			setignoreValue();
		if (e.widget == this.overwriteButton)
			setoverwriteValue();
		else if(e.widget == testNameBox)
			settestNameValue();
		enableOkButton();
	}

	/**
	 * Handles messages indicating the selection of a control widget.
	 * 
	 * @param e The selection event to process
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == ignoreButton)
			ignoreButtonValue = this.ignoreButton.getSelection();
	
		if (e.widget == overwriteButton)
			overwriteButtonValue = this.overwriteButton.getSelection();
		else if (e.widget == testNameBox)
			testNameValue = this.testNameBox.getText().trim();
			
		// Checking ignore disables the name box and overwrite, but overwrite keeps its last
		// checked state. getoverwrite can therefore return true while getignore is also true.
		if (ignoreButtonValue) {
			testNameBox.setEnabled(false);
			overwriteButton.setEnabled(false);
		}else{
			testNameBox.setEnabled(true);
			overwriteButton.setEnabled(true);
		}
		enableOkButton();
	}

	/**
	 * Handles messages indicating a default selection of a control widget Handles the same way as widget selected
	 * @param e The selection event to process
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	//----------- helper methods ------------------------
	private void enableOkButton()
	{
		
		// OK stays off when a non-empty name is already in usedNames, even if ignore is checked,
		// because this test comes first. Otherwise, unless ignore is checked, a name that fails
		// isValidTestName blocks OK. The exception is when overwrite is checked and the name is an
		// existing test.
		if (testNameValue.length()> 0 && usedNames.contains(testNameValue))
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		else if (!ignoreButtonValue && !ValidateTestName.isValidTestName(testNameValue, projPath)
				&& !(overwriteButtonValue && ValidateTestName.isExistingTestName(testNameValue,projPath)))
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		else
			getButton(IDialogConstants.OK_ID).setEnabled(true);
	}

	
	/**
	 * Return the value of the ignore <code>Button</code>
	 * 
	 * @return the value of the ignore Button.
	 */
	public boolean getignore()
	{
		return ignoreButtonValue;
	}
	
	/**
	 * Return the value of the overwrite <code>Button</code>
	 * 
	 * @return the value of the overwrite Button.
	 */
	public boolean getoverwrite()
	{
		return overwriteButtonValue;
	}	
	
	/**
	 * Return the test name value.
	 * @return the test name
	 */
	public String gettestName()
	{
		// Returns the latest text from the box, or the constructor's name if the dialog area was
		// never created.
		return testNameValue;
	}
		
	
}
