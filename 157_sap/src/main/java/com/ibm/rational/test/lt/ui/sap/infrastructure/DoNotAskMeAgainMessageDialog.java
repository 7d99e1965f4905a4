package com.ibm.rational.test.lt.ui.sap.infrastructure;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * MessageDialog with an extra check box, always initially unchecked, whose state and pressed
 * button stay readable after the dialog closes.
 */
public class DoNotAskMeAgainMessageDialog extends MessageDialog {

	// Attributes
	protected boolean isChecked = false;
	/**
	 * Stays -1 unless openQuestionDialog stores the result of open().
	 */
	private int buttonIndex = -1;
	
	// Constructor
	public DoNotAskMeAgainMessageDialog (
			Shell parentShell,
			String dialogTitle, // accept null
			Image dialogTitleImage, // accept null
			String dialogMessage,
			int dialogImageType,
			String[] dialogButtonLabels,
			int defaultIndex) {
		super (parentShell, dialogTitle, dialogTitleImage, dialogMessage, 
				dialogImageType, dialogButtonLabels, defaultIndex);	
	}
	
    // override method to add the check box
    protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		createCheckBox (composite);
		return composite;    	
    }
    
    protected void createCheckBox (Composite parent){
		
		final Button checkBox = new Button(parent, SWT.CHECK | SWT.LEFT);
		checkBox.setText(SapUiPlugin.getResourceString("SapRecorderPreferencesPage.PasswordOff"));
		checkBox.setSelection(isChecked);
		GridData gridData = new GridData (0);
		// Spans two grid columns and is centered horizontally in the dialog area.
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.CENTER;
		checkBox.setLayoutData(gridData);
		checkBox.setFont(parent.getFont());
		
		// register as selection listener
		checkBox.addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						isChecked = checkBox.getSelection();
					}
				});
    }
    
    // return the check box state
    public boolean isChecked() {
    	return isChecked;
    }

    // return the clicked button
    public int getButtonIndex() {
    	return buttonIndex;
    }
    
    // static method to open the information dialog
    public static DoNotAskMeAgainMessageDialog openInfoDialog (
			Shell parent,
			String title,
			java.lang.String message) {
    	
    	DoNotAskMeAgainMessageDialog dialog = new DoNotAskMeAgainMessageDialog
				(parent,
					title, // title
					null, // title image
					message, // message
					MessageDialog.INFORMATION, // message image type
					new String [] {IDialogConstants.OK_LABEL}, // dialog button labels
					0); // default dialog button index
		// The result of open() is not kept, so getButtonIndex() returns -1 for info dialogs.
		dialog.open();
		return dialog;			
    }
    
    // static method to open the question dialog
    public static DoNotAskMeAgainMessageDialog openQuestionDialog (
			Shell parent,
			String title,
			java.lang.String message) {
    	
    	DoNotAskMeAgainMessageDialog dialog = new DoNotAskMeAgainMessageDialog
				(parent,
					title, // title
					null, // title image
					message, // message
					MessageDialog.QUESTION, // message image type
					new String [] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, // dialog button labels
					0); // default dialog button index
		// open() blocks until closed; index 0 is Yes and 1 is No, following the label order.
		dialog.buttonIndex = dialog.open();
		return dialog;			
    }   
}
