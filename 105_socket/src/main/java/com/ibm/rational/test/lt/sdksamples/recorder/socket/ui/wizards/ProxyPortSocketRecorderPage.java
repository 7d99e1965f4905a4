package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class is the page of the wizard for the Proxy Port recorder. It asks the user to enter the proxy
 * port number used by the recorder.
 */
@SuppressWarnings("restriction")
public class ProxyPortSocketRecorderPage extends WizardPage {
	
	/** Key used in the dialog settings to store the last value of the port received from the user */
	private final static String DIALOG_SETTINGS_PORT_NUMBER_VALUE = "dialogSettingsPortNumberalue"; //$NON-NLS-1$


	/**
	 * Port handed to the recorder; it is 1007 when no value was saved, and validatePage overwrites
	 * it every time the typed text parses as an integer.
	 */
	int portNumber;
	
	/** Port Number typed in the page */
	String portNumberText;
	
	/**
	 * Default constructor of the class
	 * 
	 */
	public ProxyPortSocketRecorderPage() {
		// Page name used to identify this page inside the wizard.
		super("ProxyPortRecorderOptionsPage"); //$NON-NLS-1$
		setTitle(WizardMessages.PROXY_PORT_SELECTION);
		setDescription(WizardMessages.ENTER_THE_PORT_NUMBER);
	}

	
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));

		Label label = new Label(composite, SWT.NONE);
		label.setText(WizardMessages.ENTER_A_PORT_NUMBER);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		final Text proxyPortText = new Text(composite, SWT.BORDER);
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		layoutData.minimumWidth = 80;
		proxyPortText.setLayoutData(layoutData);
		// The listener is attached after this call, so filling in the initial value raises no
		// message.
		proxyPortText.setText(portNumber + ""); //$NON-NLS-1$
		proxyPortText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				portNumberText = proxyPortText.getText();
				// validatePage also stores the parsed port into portNumber, so every keystroke can
				// change the saved and recorded port.
				setPageComplete(validatePage(true));
			}
		});
	}
	
	
	/**
	 * Load the values of previously typed values of this page.
	 */
	protected void loadDialogSettings() {
		IDialogSettings dialogSettings = getDialogSettings();
		// Read the raw string first: getInt has no default for a missing key, so the default port
		// is chosen here instead.
		String portNumberString = dialogSettings.get(DIALOG_SETTINGS_PORT_NUMBER_VALUE);
		if (portNumberString != null)
			portNumber = dialogSettings.getInt(DIALOG_SETTINGS_PORT_NUMBER_VALUE);
		else
			portNumber = 1007;
		
		// portNumberText is still null at this point, so parsing fails and portNumber keeps the
		// loaded value.
		validatePage(false);
	}

	/**
	 * Save the values of previously typed values of this page.
	 */
	protected void saveDialogSettings() {
		IDialogSettings dialogSettings = getDialogSettings();
		dialogSettings.put(DIALOG_SETTINGS_PORT_NUMBER_VALUE, portNumber);
	}
	
	/**
	 * Return a boolean indicating whether the current page is valid or not.
	 * A page is valid when the port number typed by the user is an integer and is between
	 * 1 and 65535.
	 * @param showError Boolean indicating whether an error should be shown to the user or not. It is used so that when
	 * Eclipse modifies the content of the page, no error is shown but as soon as the user finishes to type something,
	 * an error will be potentially shown.
	 * @return true if the page is valid
	 */
	private boolean validatePage(boolean showError) {
		// Clear both levels so a message from an earlier keystroke does not stay once the text is
		// valid.
		setMessage(null, WARNING);
		setMessage(null, ERROR);
		try {
			// For example, "8080" gives 8080, while "" or "abc" goes to the catch block.
			portNumber = Integer.parseInt(portNumberText);
		} catch (NumberFormatException nfe) {
			if (showError)
				setMessage(WizardMessages.INVALID_PORT_NUMBER_NAN, ERROR);
			return false;
		}
		// TCP ports are 16-bit and 0 is excluded, so only 1 to 65535 is accepted.
		if (portNumber < 1 || portNumber > 65535) {
			if (showError)
				setMessage(WizardMessages.INVALID_PORT_NUMBER_VALUE, ERROR);
			return false;
		}
		// Ports below 1024, such as 80, only get a warning and the page stays valid.
		if (portNumber < 1024) {
			if (showError)
				setMessage(WizardMessages.USUALLY_PORT_NUMBER_ARE_MORE_THAN_1024, WARNING);
		}
		
		return true;
	}

	
	/**
	 * @return An array of recorder configurations containing only the
	 * proxy recorder configuration.
	 */
	public RecorderConfiguration[] toRecorderConfigurations() {
		return new RecorderConfiguration[] { toProxyRecorderConfiguration() };
	}

	
	/**
	 * 
	 * @return The configuration of the recorder contributed by this plug-in
	 */
	private RecorderConfiguration toProxyRecorderConfiguration() {
		RecorderConfiguration rc = new RecorderConfiguration(
				"com.ibm.rational.test.lt.sdksamples.recorder.socket.sdkSampleRecorder"); //$NON-NLS-1$
		// The "port" key and the recorder ID are matched by name, so renaming either changes the
		// configuration produced.
		rc.setInteger("port", portNumber);
		return rc;
	}
}
