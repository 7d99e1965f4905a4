/*
 * Builds a wizard page where the user enters connection settings (client, user, password,
 * language, host, system number) and, in BDC mode, a transaction code. Every text field except the
 * password is pre-filled from the plugin preference store, whose defaults are registered once when
 * the class loads. Every edit runs dialogChanged, which marks the page complete only when all
 * required fields are non-empty. A button packs the current field values into a Properties object
 * and hands it to JcoTestConnection. Callers read the final values through getJcoConnection and
 * getCode, which also write them back to the store so the next wizard starts from the last used
 * values; the password is never stored.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.wizards;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.ui.JcoTestConnection;

import java.util.Properties;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SapNewTestWizardConnectionPage extends WizardPage {
	
	/**
	 * Fixed at construction; decides whether the transaction code group is built and required, and
	 * whether getCode reads it.
	 */
	private final boolean isBdcWizard;
	private Text clientText;
	private Text userText;
	private Text passwordText;
	private Text languageText;
	private Text hostText;
	private Text systemNumberText;
	private Button testConnectionButton;
	/**
	 * Created only in BDC mode and stays null otherwise, so every use of it is guarded by
	 * isBdcWizard.
	 */
	private Text codeText;
	private static final String EMPTY = ""; //$NON-NLS-1$
	private static final String BDC_RECORDER_PREF_ROOT = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs"; //$NON-NLS-1$
	/**
	 * Preference keys holding the last used values; each is read in createControl and written back
	 * in getJcoConnection or getCode.
	 */
	private static final String BDC_HOST_KEY = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.ipAddress"; //$NON-NLS-1$
	private static final String BDC_SYSTEM_NUMBER_KEY = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.systemNumber"; //$NON-NLS-1$
	private static final String BDC_CLIENT_KEY = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.client"; //$NON-NLS-1$
	private static final String BDC_USER_KEY = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.user"; //$NON-NLS-1$
	private static final String BDC_LANGUAGE_KEY = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.language"; //$NON-NLS-1$
	private static final String BDC_TRANSACTION_CODE = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.transactionCode"; //$NON-NLS-1$
	
	static { 
		 // Defaults are registered before any page reads the store, so getString returns the saved
		 // value when one exists and these defaults otherwise. The same literals reappear as
		 // fallbacks in getJcoConnection.
		 SapRecorderPlugin.getDefault().getPreferenceStore().setDefault(BDC_CLIENT_KEY, "800" ); //$NON-NLS-1$
		 SapRecorderPlugin.getDefault().getPreferenceStore().setDefault(BDC_USER_KEY, "name" ); //$NON-NLS-1$
		 SapRecorderPlugin.getDefault().getPreferenceStore().setDefault(BDC_LANGUAGE_KEY, "en" ); //$NON-NLS-1$
		 SapRecorderPlugin.getDefault().getPreferenceStore().setDefault(BDC_HOST_KEY, "192.168.100.1" ); //$NON-NLS-1$
		 SapRecorderPlugin.getDefault().getPreferenceStore().setDefault(BDC_SYSTEM_NUMBER_KEY, "00" ); //$NON-NLS-1$
		 // The code defaults to an empty string, so a first BDC run starts with an incomplete page
		 // until a code is typed.
		 SapRecorderPlugin.getDefault().getPreferenceStore().setDefault(BDC_TRANSACTION_CODE, EMPTY );
	}
	
	/**
	 * Constructor for SapNewTestWizardConnectionPage.
	 */
	public SapNewTestWizardConnectionPage() {
		super(SapNewTestWizardConnectionPage.class.getName());
		// Plain mode sets no title or description here and never builds the code field.
		this.isBdcWizard = false;
	}
	
	/**
	 * Constructor for SapNewTestWizardConnectionPage.
	 */
	public SapNewTestWizardConnectionPage(boolean isBdcWizard) {
		super(SapNewTestWizardConnectionPage.class.getName());
		this.isBdcWizard = isBdcWizard;
		// Configure label for BDC
		if (this.isBdcWizard) {
			setTitle(SapNewTestWizardMessages.SapNewTestWizardBdcConnectionPageTitle); 
			setDescription(SapNewTestWizardMessages.SapNewTestWizardBdcConnectionPageDescription);
		}		
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout;
		
		// Define grid layout
		layout = new GridLayout();
		composite.setLayout(layout);
		
		// Create connection group
		Group connection = new Group(composite, SWT.NONE);
		connection.setText(SapNewTestWizardMessages.SapNewTestWizardBdcConnectionPageConnectionGroup);
		layout = new GridLayout();
		connection.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		connection.setLayoutData(gd);
		
		// Client text entry
		Label label = new Label(connection, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelClient);
		clientText = new Text(connection, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		clientText.setLayoutData(gd);
		// Each field's listener revalidates on every edit. Setting the text below may run it while
		// later fields are still null, so validText treats a missing widget as empty and the
		// status is only settled by the final dialogChanged call.
		clientText.addModifyListener(e -> { dialogChanged(); });
		clientText.setText(SapRecorderPlugin.getDefault().getPreferenceStore().getString(BDC_CLIENT_KEY));

		// User text entry
		label = new Label(connection, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelUser);
		userText = new Text(connection, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		userText.setLayoutData(gd);
		userText.addModifyListener(e -> { dialogChanged(); });
		userText.setText(SapRecorderPlugin.getDefault().getPreferenceStore().getString(BDC_USER_KEY));

		// Password text entry
		label = new Label(connection, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelPassword);
		// SWT.PASSWORD masks the input. The field always starts empty and is never loaded from the
		// store, so with all other defaults present the page stays incomplete until a password is
		// typed.
		passwordText = new Text(connection, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		passwordText.setLayoutData(gd);
		passwordText.addModifyListener(e -> { dialogChanged(); });
		passwordText.setText(EMPTY);
		
		// Language text entry
		label = new Label(connection, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelLanguage);
		languageText = new Text(connection, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		languageText.setLayoutData(gd);
		languageText.addModifyListener(ne -> { dialogChanged(); });
		languageText.setText(SapRecorderPlugin.getDefault().getPreferenceStore().getString(BDC_LANGUAGE_KEY));

		// Host text entry
		label = new Label(connection, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelHost);
		hostText = new Text(connection, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		hostText.setLayoutData(gd);
		hostText.addModifyListener(e -> { dialogChanged(); });
		hostText.setText(SapRecorderPlugin.getDefault().getPreferenceStore().getString(BDC_HOST_KEY));

		// Sytem Number text entry
		label = new Label(connection, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageLabelSystemNumber);
		systemNumberText = new Text(connection, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		systemNumberText.setLayoutData(gd);
		systemNumberText.addModifyListener(e -> { dialogChanged(); });
		systemNumberText.setText(SapRecorderPlugin.getDefault().getPreferenceStore().getString(BDC_SYSTEM_NUMBER_KEY));

		// testConnection button
		testConnectionButton = new Button(connection, SWT.NONE);
		testConnectionButton.setText(SapNewTestWizardMessages.SapNewTestWizardConnectionPageTestConnection);
		gd = new GridData();
		// Spanning both columns puts the button on its own row below the label and field pairs.
		gd.horizontalSpan = 2;
		testConnectionButton.setLayoutData(gd);
		testConnectionButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {}
			public void widgetSelected(SelectionEvent event) {
				// Keys are the jco.client.* property names. Values are the raw field texts, passed
				// even when empty, because the button ignores the page status.
				Properties properties = new Properties();
				properties.put("jco.client.client", clientText.getText()); //$NON-NLS-1$
				properties.put("jco.client.user", userText.getText()); //$NON-NLS-1$
				properties.put("jco.client.passwd", passwordText.getText()); //$NON-NLS-1$
				properties.put("jco.client.lang", languageText.getText()); //$NON-NLS-1$
				properties.put("jco.client.ashost", hostText.getText()); //$NON-NLS-1$
				properties.put("jco.client.sysnr", systemNumberText.getText()); //$NON-NLS-1$
				JcoTestConnection.testConnection(testConnectionButton.getShell(), SapNewTestWizardMessages.SapNewTestWizardConnectionPageTitle, properties);				
			}
			
		});

		// The transaction group is a second group under the connection group and is added only for
		// the BDC wizard.
		if (this.isBdcWizard) {
			// BDC Code
			Group code = new Group(composite, SWT.NONE);
			code.setText(SapNewTestWizardMessages.SapNewTestWizardBdcConnectionPageTransactionGroup);
			layout = new GridLayout();
			code.setLayout(layout);
			layout.numColumns = 2;
			layout.verticalSpacing = 9;
			gd = new GridData(GridData.FILL_HORIZONTAL);
			code.setLayoutData(gd);

			label = new Label(code, SWT.NULL);
			label.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelCode);
			codeText = new Text(code, SWT.BORDER | SWT.SINGLE);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			codeText.setLayoutData(gd);
			codeText.addModifyListener(e -> { dialogChanged(); });
			codeText.setText(SapRecorderPlugin.getDefault().getPreferenceStore().getString(BDC_TRANSACTION_CODE));
		}
		
		// Runs once more after every widget exists so the status covers all fields. With stored
		// defaults and an empty password, for example, the page ends incomplete with the password
		// message.
		dialogChanged();
		setControl(composite);
		// Hides the message on first display without changing the completeness that dialogChanged
		// set, so no error shows before the user has typed anything.
		setErrorMessage(null);
		SapRecorderPlugin.getWorkbenchHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.sap.srbw0010"); //$NON-NLS-1$
	}

	/**
	 * A missing widget, null text or zero-length text is invalid; whitespace-only text counts as
	 * valid.
	 */
	private boolean validText(Text text) {
		return !(null == text || null == text.getText() || 0 == text.getText().length());
	}
	/**
	 * Ensures that required fields are filled.
	 */
	private void dialogChanged() {		
		// Checks run in field order and stop at the first failure, so only one message shows at a
		// time. With client and user both empty, for example, the client message wins.
		if (!validText(clientText)) {
			updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageClient);
		}
		else if (!validText(userText)) {
			updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageUser);
		}
		else if (!validText(passwordText)) {
			updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessagePassword);
		}
		else if (!validText(languageText)) {
			updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageLanguage);
		}
		else if (!validText(hostText)) {
			updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageHost);
		}
		else if (!validText(systemNumberText)) {
			updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageSystemNumber);
		}
		else if (this.isBdcWizard && !validText(codeText)) {
			updateStatus(SapNewTestWizardMessages.SapNewTestWizardConnectionPageMessageCode);
		}
		else updateStatus(null); // null means no error
		return;
	}

	/**
	 * Update the dialog status
	 * @param message the error message
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message marks the page complete; any other message is shown as the error and
		// marks the page incomplete.
		setPageComplete(message == null);
	}
	
	/**
	 * Create the JCO connection and return it
	 * @return JcoConnection 
	 */
	public JcoConnection getJcoConnection () {
		JcoConnection jc = new JcoConnection ();
		// Each null check falls back to the default registered in the static block, which covers a
		// call made before createControl has built the widgets.
		String client = clientText == null ? "800" : clientText.getText(); //$NON-NLS-1$
		String user = userText == null ? "name" : userText.getText(); //$NON-NLS-1$
		String password = passwordText == null ? EMPTY : passwordText.getText();
		String language = languageText == null ? "en" : languageText.getText(); //$NON-NLS-1$
		String host = hostText == null ? "192.168.100.1" : hostText.getText(); //$NON-NLS-1$
		String sn = systemNumberText == null ? "00" : systemNumberText.getText(); //$NON-NLS-1$
		// NLS.bind formats the display name from the message, with user, host and system number as
		// arguments 0, 1 and 2.
		String name = NLS.bind(SapNewTestWizardMessages.SapNewTestWizardConnectionName, new String[] { user, host, sn});
		jc.setSapName(name);
		jc.setSapClient(client);
		jc.setSapUser(user);
		jc.setEncodedPassword(password);
		jc.setSapLanguage(language);
		jc.setSapHost(host);
		jc.setSapSystemNumber(sn);
	
		// Save last
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(BDC_CLIENT_KEY, client); 
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(BDC_USER_KEY, user); 
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(BDC_LANGUAGE_KEY, language); 
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(BDC_HOST_KEY, host); 
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(BDC_SYSTEM_NUMBER_KEY, sn); 
		return jc;
	}
	
	/**
	 * Returns the code in BDC mode and an empty string otherwise. In BDC mode codeText exists only
	 * after createControl has run, so call this after the page is built. The code is also saved as
	 * the next default.
	 */
	public String getCode () {
		String tcode = EMPTY;
		if (this.isBdcWizard) {
			tcode = codeText.getText();
			SapRecorderPlugin.getDefault().getPreferenceStore().setValue(BDC_TRANSACTION_CODE, tcode); 
		} 
		return tcode;
	}	
}
