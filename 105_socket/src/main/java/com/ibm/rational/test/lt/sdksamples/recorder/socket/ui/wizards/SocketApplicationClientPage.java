package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This page is used to handle user inputs about what client to use to handle socket traffic. In the case of this sample,
 * the page returns the path of the executable that the recorder will launch. 
 */
@SuppressWarnings("restriction")
public class SocketApplicationClientPage extends WizardPage {
	
	/**
	 * Key of the last program path in this wizard's dialog settings.
	 */
	private final static String DIALOG_SETTINGS_PROGRAM_PATH = "dialogSettingsProgramPath";

	
	/** Field containing the path of the program that should run. */
	private String programPath;
	
	/** Text field that received the path typed by the user */
	private Text programPathText;

	/**
	 * Default constructor of the class
	 */
	public SocketApplicationClientPage() {
		super("SocketApplicationClientPage"); //$NON-NLS-1$
		setTitle(WizardMessages.PROGRAM_PATH);
		setDescription(WizardMessages.ENTER_THE_PATH_OF_THE_PROGRAM_TO_RUN);
	}

	
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		// Three columns: label, path field and Browse button.
		GridLayout layout = new GridLayout(3, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));

		Label label = new Label(composite, SWT.NONE);
		label.setText(WizardMessages.PROGRAM_PATH);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		programPathText = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.minimumWidth = 80;
		programPathText.setLayoutData(gridData);
		// programPath must not be null here, so loadDialogSettings has to run before the controls
		// are created. The listener is added afterwards, so the initial fill shows no message.
		programPathText.setText(programPath);
		programPathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				programPath = programPathText.getText();
				setPageComplete(validatePage(true));
			}
		});
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(WizardMessages.BROWSE);
		browseButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				openCommandLineBrowser();
			}
		});
	}
	
	protected void openCommandLineBrowser() {
		FileDialog dialog = new FileDialog(getShell());
		// Start the dialog on the path currently typed.
		dialog.setFileName(programPathText.getText());
		// open returns null when the user cancels. Otherwise setText fires the modify listener,
		// which updates programPath and validates it.
		String res = dialog.open();
		if (res != null)
			programPathText.setText(res);
	}
	
	
	/**
	 * Load the values of previously typed values of this page.
	 */
	protected void loadDialogSettings() {
		IDialogSettings dialogSettings = getDialogSettings();
		String pastProgramPath = dialogSettings.get(DIALOG_SETTINGS_PROGRAM_PATH);
		// An empty string stands in for a missing value so that File and setText never receive
		// null.
		if (pastProgramPath != null)
			programPath = pastProgramPath;
		else
			programPath = ""; //$NON-NLS-1$
		
		// Messages are suppressed while the page is being loaded.
		validatePage(false);
	}

	/**
	 * Save the values of previously typed values of this page.
	 */
	protected void saveDialogSettings() {
		IDialogSettings dialogSettings = getDialogSettings();
		// The path is saved as typed, even when no such file exists.
		dialogSettings.put(DIALOG_SETTINGS_PROGRAM_PATH, programPath);
	}
	
	/**
	 * Return a boolean indicating whether the current page is valid or not.
	 * In the case of this sample, the plug-in just checks that the command points to an existing file
	 * (an error message is shown if the file does not exist but does not prevent the wizard to finish).
	 * @param showWarning Boolean indicating whether a message should be shown to the user or not. It is used so that when
	 * Eclipse modifies the content of the page, no message is shown but as soon as the user finishes to type something,
	 * a message will be potentially shown.
	 * @return The method will always return true
	 */
	private boolean validatePage(boolean showWarning) {
		setMessage(null, WARNING);
		setMessage(null, ERROR);
		// An empty path names no existing file, so it also gets the message.
		File f = new File(programPath);
		if (!f.exists())
			if (showWarning)
				setMessage(WizardMessages.FILE_DOES_NOT_EXIST, ERROR);
		// A missing file is reported but never blocks finishing the wizard.
		return true;
	}


	/**
	 * Set the options of the client. The only option set is the program to run, if any.
	 * @param clientConfiguration Configuration of the client
	 */
	public void fillClientConfigurationOptions(ClientConfiguration clientConfiguration) {
		// Option key read by name from the client configuration.
		clientConfiguration.setString("programPath", programPath); //$NON-NLS-1$
	}
}
