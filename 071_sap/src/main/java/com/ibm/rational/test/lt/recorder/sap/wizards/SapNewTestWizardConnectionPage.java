/*
 * Provides a wizard page that collects six SAP logon fields and turns them into a JcoConnection.
 * Each field is prefilled, and each edit runs dialogChanged, which reports the first empty field
 * and marks the page incomplete until all six hold text. getJcoConnection reads the fields at
 * finish time and falls back to the same defaults for any field whose control was never created.
 */
package com.ibm.rational.test.lt.recorder.sap.wizards;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

//The wizard page used to input the connection data (SAP logon window dependant).
//The fields are :
//	- client,
//	- user,
//	- password,
//	- language,
//	- host,
//	- system number
public class SapNewTestWizardConnectionPage extends WizardPage {
  
	// Text box for the SAP client
	private Text clientText;
    // Text box for the SAP user name
	private Text userText;
    // Text box for the SAP password (associated with the user name)
	private Text passwordText;
    // Text box for the SAP language
	private Text languageText;
    // Text box for the SAP host name
	private Text hostText;
    // Text box for the SAP system number
	private Text systemNumberText;
    
    // Creates a new wizard page.
    public SapNewTestWizardConnectionPage() {
        // The class name serves as the page name.
        super(SapNewTestWizardConnectionPage.class.getName());
    }
    
    // Adds of the various GUI in the page.
    public void createControl(Composite parent) {
        // A two-column grid: each row is a label followed by a text box that fills the row
        // horizontally.
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        layout.numColumns = 2;
        layout.verticalSpacing = 9;
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        Label label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelClient);
        clientText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        clientText.setLayoutData(gd);
        clientText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });
        // setText fires the listener at once, while later fields are still null; validText
        // tolerates null, and the final dialogChanged recomputes the state once every field
        // exists.
        clientText.setText("800");

        label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelUser);
        userText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        // Each text box gets its own GridData, because SWT layout data must not be shared between
        // controls.
        gd = new GridData(GridData.FILL_HORIZONTAL);
        userText.setLayoutData(gd);
        userText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });
        userText.setText("name");

        label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelPassword);
        // SWT.PASSWORD masks the typed characters.
        passwordText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        passwordText.setLayoutData(gd);
        passwordText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });
        // The password starts empty, so the page opens incomplete and Next/Finish stay disabled
        // until a password is typed.
        passwordText.setText(new String());

        label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelLanguage);
        languageText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        languageText.setLayoutData(gd);
        languageText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });
        languageText.setText("en");

        label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelHost);
        hostText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        hostText.setLayoutData(gd);
        hostText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });
        hostText.setText("192.168.100.1");

        label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelSystemNumber);
        systemNumberText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        systemNumberText.setLayoutData(gd);
        systemNumberText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });
        systemNumberText.setText("00");

        // Recomputes the status after every field exists; with the defaults, this stops at the
        // empty password.
        dialogChanged();
        setControl(composite);
        // Clears the displayed error message for the first view, while the page stays incomplete
        // from dialogChanged.
        setErrorMessage(null);
    	SapRecorderPlugin.getWorkbenchHelpSystem().setHelp(parent,"com.ibm.rational.test.lt.recorder.sap.srbw0010");
    }
    
    // Tells whether the text box exists and is not empty.
    private boolean validText(Text text) {
    	// Null checks cover fields not yet created when a listener fires during createControl;
    	// whitespace-only text counts as valid.
    	if ((text != null) && (text.getText() != null) && (text.getText().length() != 0)) {
    			return true;
    	} else {
    		return false;
    	}
    }
    
    // Ensures that all text fields are set.
    private void dialogChanged() {
    	// The checks follow the on-screen order, so only the first empty field is reported, for
    	// example client before user.
    	if (!validText(clientText)) {
            updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageClient);
            return;
    	}

    	if (!validText(userText)) {
            updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageUser);
            return;
    	}
    	
    	if (!validText(passwordText)) {
            updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessagePassword);
            return;
    	}

    	if (!validText(languageText)) {
            updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageLanguage);
            return;
    	}

    	if (!validText(hostText)) {
            updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageHost);
            return;
    	}

    	if (!validText(systemNumberText)) {
            updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageSystemNumber);
            return;
    	}
    	
        updateStatus(null);
    }
    
    private void updateStatus(String message) {
        setErrorMessage(message);
        // The page is complete exactly when no message is set, which drives the wizard's Next and
        // Finish buttons.
        setPageComplete(message == null);
    }
    
    // Builds a JCO connection element from the page fields, or from the defaults when the page was never shown.
    public JcoConnection getJcoConnection() {
    	JcoConnection jcoConnection = new JcoConnection();
    	
    	// Each value falls back to the same default that createControl puts in the field, so an
    	// uncreated page still yields a full connection.
    	String client = (clientText == null) ? "800" : clientText.getText();
    	String user = (userText == null) ? "name" : userText.getText();
    	String password = (passwordText == null) ? new String() : passwordText.getText();
    	String language = (languageText == null) ? "en" : languageText.getText();
    	String host = (languageText == null) ? "192.168.100.1" : hostText.getText();
    	String sn = (systemNumberText == null) ? "00" : systemNumberText.getText();
        // The connection's display name binds user, host and system number, in that order, into
        // the message pattern.
        String name = NLS.bind(SapNewTestWizardMessages.SapNewTestWizardConnectionName, new String[] {user,host,sn});
    	
    	jcoConnection.setSapName(name);
    	jcoConnection.setSapClient(client);
    	jcoConnection.setSapUser(user);
    	jcoConnection.setEncodedPassword(password);
    	jcoConnection.setSapLanguage(language);
    	jcoConnection.setSapHost(host);
    	jcoConnection.setSapSystemNumber(sn);
    	
    	return jcoConnection;
    }
    
}
