/*
 * Shows a modal SWT dialog that asks for a password twice and keeps the OK button disabled until
 * both entries match. Every keystroke in either field runs modifyText, which checks both fields
 * and copies the text into passwordValue, where getPasswordValue reads it once the dialog is open.
 * When the dialog is built with the preference flag, it also adds a checkbox whose state is saved
 * to SapPreferences under "Password" when the dialog closes. create() must run before either field
 * exists or the OK button can be reached.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.recorder.sap.internal.testgen.TestgenMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SapPasswordDialog extends Dialog implements ModifyListener {
    private String passwordValue = null;
    /**
     * Appended to the prompt message in createDialogArea; it is a run of spaces, so it adds no
     * visible text to the label.
     */
    private final String SPACE = "                    ";	//$NON-NLS-1$
    private final boolean withPreferenceDialog;
    /**
     * Starts true; a checked box stores false, so leaving the box unchecked keeps the password
     * preference on.
     */
    private boolean passwordPreference = true;
    
    private Text text1 = null;
    private Text text2 = null;

    public SapPasswordDialog(Shell parentShell, boolean preferenceDialog) {
        super(parentShell);
        withPreferenceDialog = preferenceDialog;
    }

    protected Control createDialogArea(Composite parent) {
        Label newlabel = new Label(parent, SWT.NONE) ;
        // This label goes into parent ahead of the base dialog area, so it sits above the
        // two-column grid of fields.
        newlabel.setText(TestgenMessages.SapTestGen_PasswordDialogMsg + SPACE) ;
        
        Composite composite = null ;
        composite = (Composite) super.createDialogArea(parent);
        // Parent gets a single-column grid so the prompt, the field composite and the optional
        // checkbox stack vertically.
        parent.setLayout (new GridLayout (1, false)) ;
        composite.setLayout (new GridLayout (2, false)) ;
        
        Label label = new Label(composite, SWT.NONE) ;
        label.setText(TestgenMessages.SapTestGen_PasswordDialogPasswordLabel) ;
        
        text1 = new Text (composite, SWT.LEFT | SWT.BORDER | SWT.PASSWORD);
        text1.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
        // Both fields share this dialog as their listener, so editing either one rechecks the
        // whole pair.
        text1.addModifyListener(this) ;
        
        label = new Label(composite, SWT.NONE) ;
        label.setText(TestgenMessages.SapTestGen_PasswordDialogConfirmLabel);
        
        text2 = new Text (composite, SWT.LEFT | SWT.BORDER | SWT.PASSWORD);
        text2.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
        text2.addModifyListener(this) ;
        
        if( withPreferenceDialog ) {
            // The checkbox is added to parent rather than the two-column composite, so it gets a
            // row of its own under the fields.
            final Button button = new Button (parent, SWT.LEFT | SWT.CHECK );
            
            button.setText (RecorderMessages.SapRecorderPreferencesPage_PasswordOff);
            button.setSelection (false);
            
            button.addSelectionListener (
                    new SelectionAdapter () {
                        public void widgetSelected (SelectionEvent e) {
                            passwordPreference = !button.getSelection() ;
                        }
                    }
                );
        }
        
        return (composite) ;
    }
    
    // OK is only enabled when both entries match and are a real (non-starified) password
    public void modifyText(final ModifyEvent e) {
        final String s1 = text1.getText() ;
        // A starified value is refused, so the entry must be a real password; for example s1 "abc"
        // with s2 "ab" disables OK, and s2 "abc" enables it and stores "abc".
        if( s1!= null && s1.length() != 0 && !SapCommandElement.isStarifiedString(s1) ) {
            final String s2 = text2.getText() ;
            if( s1.equals(s2) ) {
                passwordValue = s1 ;
                getButton(IDialogConstants.OK_ID).setEnabled(true);
            } else {
                getButton(IDialogConstants.OK_ID).setEnabled(false);
            }
        } else {
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
    }
    
    public void create () {
        // The shell, the button bar and the text fields only exist after super.create(), so every
        // later line depends on this call coming first.
        super.create();
        final Shell sh = getShell() ;
        if( sh != null ) {
            sh.setText(TestgenMessages.SapTestGen_PasswordDialogTitle);
            sh.forceActive();
        }
        // OK starts disabled because both fields are empty until the user types.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        text1.forceFocus();
    }
    
    public String getPasswordValue() {return passwordValue ;}
    
    public boolean close() {
        if( withPreferenceDialog ) {
            // This runs on every close, including Cancel, so the checkbox state is saved whichever
            // button dismissed the dialog.
            SapPreferences.setValue("Password", passwordPreference) ;
        }
        return( super.close()) ;
    }
        
    /**
     * Opens the dialog without the preference checkbox and prints the entered password on OK, or
     * "Cancel" otherwise.
     */
    public static void main(String[] args) {
        final Display display = Display.getDefault();
        final SapPasswordDialog dlg = new SapPasswordDialog(display.getActiveShell(), false);
        
        final int retvalue = dlg.open() ;
        
        if( retvalue == IDialogConstants.OK_ID ) {
            System.out.println("OK "+dlg.getPasswordValue()) ;
        } else {
            System.out.println("Cancel") ;
        }
    }
}
