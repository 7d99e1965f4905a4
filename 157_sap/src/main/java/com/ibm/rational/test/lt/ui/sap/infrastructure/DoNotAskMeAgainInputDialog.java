/*
 * Adds a check box to an input dialog and keeps its state in isChecked. The initial state comes
 * from the constructor, each click updates the field, and callers read it through isChecked after
 * the dialog has closed.
 */
package com.ibm.rational.test.lt.ui.sap.infrastructure;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DoNotAskMeAgainInputDialog extends InputDialog {

	// Attributes
	protected boolean isChecked;
	
	// Constructor
	public DoNotAskMeAgainInputDialog (
			Shell parentShell,
			String dialogTitle,
			String dialogMessage, 
			String initialValue,
			IInputValidator validator,
			boolean checked) {
		super (parentShell, dialogTitle, dialogMessage, initialValue, validator);
		isChecked = checked;
	}
	
    // override method to add the check box
    protected Control createDialogArea(Composite parent) {

		// The check box is added after the parent's controls, in the same composite.
		Composite composite = (Composite) super.createDialogArea(parent);
		createCheckBox (composite);
		return composite;    	
    }
    
    protected void createCheckBox (Composite parent){
				
		final Button checkBox = new Button(parent, SWT.CHECK | SWT.LEFT);
		checkBox.setText(SapUiPlugin.getResourceString("SapRecorderPreferencesPage.PasswordOff"));
		checkBox.setSelection(isChecked);
		checkBox.setFont(parent.getFont());
		
		// register as selection listener
		checkBox.addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Copying the selection into the field keeps the state readable after the
						// dialog closes and the button is disposed.
						isChecked = checkBox.getSelection();
					}
				});
    }
    
    // return the check box state
    public boolean isChecked() {
    	return isChecked;
    }
  
}
