package com.ibm.rational.test.lt.recorder.http.ui;

import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;
import com.ibm.rational.test.lt.testgen.ui.ValidateTestName;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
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

/**
 * Dialog that requests either a name for the current test or that the
 * capture be ignored.
 */
public class TestNamePrompt extends Dialog implements ModifyListener,
        SelectionListener {
    private String title;
    private Text testNameBox;
    private Button ignoreButton;
    private String testNameValue;
    private boolean ignoreButtonValue = false;
    private String projPath = null;

	/**
	 * The shell is needed for creating the dialog
	 * @param parentShell
	 * @param projPath The path to the project for which the test name is to be created
	 */
	public TestNamePrompt(Shell parentShell, String projPath) {
		super(parentShell);
		title = RecorderHttpPlugin.getResourceString("SPLITOUT_TITLE"); //$NON-NLS-1$
		this.projPath = projPath;
	}

    
	/**
	 * Create and layout the controls
	 */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        // set the layout data for the composite
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 20;
        layout.marginHeight = 20;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);
        // create and setup controls
        // Test name
        Label testNameLabel = new Label(composite, SWT.NONE);
        testNameLabel.setText(RecorderHttpPlugin.getResourceString("TEST_NAME")); //$NON-NLS-1$
        GridData gridData = new GridData();
        testNameLabel.setLayoutData(gridData);
        
        testNameBox = new Text(composite, SWT.BORDER);
        // The modify listener is added after the initial text is set, so no event reaches
        // enableOkButton before the OK button exists.
        testNameBox.setText(RecorderHttpPlugin.getResourceString("LAST_TEST_NAME")); //$NON-NLS-1$
        testNameBox.addModifyListener(this);
        gridData = new GridData();
        gridData.widthHint = 120;
        testNameBox.setLayoutData(gridData);
        testNameBox
                .setToolTipText(RecorderHttpPlugin.getResourceString("NAME_TIP")); //$NON-NLS-1$
        // Ignore Capture
        ignoreButton = new Button(composite, SWT.CHECK);
        ignoreButton
                .setText(RecorderHttpPlugin.getResourceString("IGNORE_TEST")); //$NON-NLS-1$
        ignoreButton.setSelection(false);
        gridData = new GridData(SWT.CENTER, SWT.CENTER, true, true, 2, 1);
        ignoreButton.setLayoutData(gridData);
        ignoreButton.addSelectionListener(this);
        ignoreButton.setToolTipText(RecorderHttpPlugin.getResourceString("IGNORE_TIP")); //$NON-NLS-1$
        //
        // Set the initial values
        testNameBox.forceFocus();
        testNameBox.selectAll();
		//
		setignoreValue();
		// Values are captured from the initial controls so the getters return something even if
		// nothing is edited.
		settestNameValue();
        // Pack in case of default direction change
        composite.pack();
        return composite;
    }
    
    
	/**
	 * Store the state of the ignore check box
	 */
	private void setignoreValue() {
        ignoreButtonValue = ignoreButton.getSelection();
    }
	
	
	/**
     * Store the test name
     */
    private void settestNameValue() {
        testNameValue = testNameBox.getText();
    }
    
    
    /**
     * Create the buttons and remove the cancel button
     */
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
		// Only OK remains. Its initial state is set here because the buttons are created after the
		// dialog area.
		getButton(IDialogConstants.CANCEL_ID).dispose();
        // Set initial state
        setignoreValue();
        enableOkButton();
    }
    
    
	/**
	 * Update the shell title from plugin resources
	 */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(title);
    }
    
    
    protected void okPressed() {
        super.okPressed();
    }
    
    
	/*
	 * Override the method to set the ignoreValue to true when canceled.
	 */
	protected void cancelPressed() {
        // A cancelled prompt reports the capture as ignored, so callers need only check getignore.
        ignoreButtonValue = true;
        super.cancelPressed();
    }
    
    
	/**
     * Event handlers
     */
    public void modifyText(ModifyEvent e) {
        // Only the name box is registered for modify events. Each edit stores the untrimmed name
        // and rechecks OK.
        if (e.widget == ignoreButton) {
            setignoreValue();
        } else if (e.widget == testNameBox) {
            settestNameValue();
        }
        enableOkButton();
    }
    
    
    public void widgetSelected(SelectionEvent e) {
        if (e.widget == ignoreButton) {
            ignoreButtonValue = ignoreButton.getSelection();
        } else if (e.widget == testNameBox) {
            testNameValue = testNameBox.getText().trim();
        }
        // While ignore is checked, the name box is disabled and OK stays enabled whatever the
        // name.
        if (ignoreButtonValue) {
            testNameBox.setEnabled(false);
        } else {
            testNameBox.setEnabled(true);
        }
        enableOkButton();
    }
    
    
    public void widgetDefaultSelected(SelectionEvent e) {
        // A default selection is handled the same as a normal selection.
        widgetSelected(e);
    }
    
    
    private void enableOkButton() {
        // OK is enabled when the capture is ignored or when the name passes ValidateTestName for
        // the project path.
        getButton(IDialogConstants.OK_ID)
                .setEnabled(
                        ignoreButtonValue
                                || ValidateTestName.isValidTestName(testNameValue,
                                        projPath));
    }
    
    
	/**
	 * Accessor method to allow querying the ignore option selection.
	 * @return true if the capture is to be ignored
	 */
    public boolean getignore() {
        return ignoreButtonValue;
    }
    
    
	/**
	 * @return the entered test name
	 */
    public String gettestName() {
        return testNameValue;
    }
    
    
} // Class TestNamePrompt
