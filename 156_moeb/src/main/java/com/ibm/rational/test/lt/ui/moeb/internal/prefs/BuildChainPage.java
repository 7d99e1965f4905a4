/*
 * Preference page for the Android SDK install directory. init reads the stored preference, and
 * createContents builds a text field with a Browse button. Each edit or browse result updates
 * androidSdkInstallDir and revalidates it, which sets the page's error message and valid flag.
 * performOk writes the value back through BuildChainConfigurationManager, and performDefaults
 * loads the default, shows it and stores it at once.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IUsbControllerLauncher;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainConfigurationManager;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class BuildChainPage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, ModifyListener {

	private Text androidSdkInstallDirText;
	private Button androidSdkInstallDirButton;
	private String androidSdkInstallDir;
	
	private Label androidAdbControllerStatusLabel;
	private Button androidAdbControllerStartButton;

	/**
	 * Runs before createContents, so the field is already set when setUIFromValues puts it into
	 * the text box.
	 */
	public void init(IWorkbench workbench) {
		androidSdkInstallDir = BuildChainConfigurationManager.getInstance().getAndroidSdkInstallDirPreference();
	}

	protected Control createContents(Composite parent) {
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
 		
		Composite composite = new Composite(parent, SWT.NONE);
		
		// Two columns: the label on the left, and on the right a nested two-column composite that
		// holds the text field and the Browse button.
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// Android Sdk Install Dir
		Label androidSdkInstallDirLabel = new Label(composite, SWT.NONE);
		androidSdkInstallDirLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		androidSdkInstallDirLabel.setText(Messages.BUILD_PAGE_ANDROID_SDK_INSTALL_DIR);
		
		Composite androidSdkInstallDirComposite = new Composite(composite, SWT.NONE);
		androidSdkInstallDirComposite.setLayout(new GridLayout(2, false));
		androidSdkInstallDirComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		androidSdkInstallDirText = new Text(androidSdkInstallDirComposite, SWT.SINGLE | SWT.BORDER);
		androidSdkInstallDirText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The page listens to its own widgets; modifyText and widgetSelected tell the sources
		// apart by comparing the event widget.
		androidSdkInstallDirText.addModifyListener(this);

		androidSdkInstallDirButton = new Button(androidSdkInstallDirComposite, SWT.PUSH);
		androidSdkInstallDirButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		androidSdkInstallDirButton.setText(Messages.BUILD_PAGE_BROWSE);
		androidSdkInstallDirButton.addSelectionListener(this);

		Dialog.applyDialogFont(composite);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.ui.moeb.mwpr0010"); //$NON-NLS-1$

		// Copies the loaded value into the text field and validates it, so a stored directory that
		// fails the check shows its error as soon as the page opens.
		setUIFromValues();
		
		return composite;
	}

	private void setUIFromValues(){
		// Setting the text fires modifyText, which trims and revalidates, so the value is checked
		// there as well as by the explicit call below.
		androidSdkInstallDirText.setText(androidSdkInstallDir);
		checkAndroidSdkInstallDir();
	}

	public void modifyText(ModifyEvent e) {
		if(e.widget==androidSdkInstallDirText) {
			// Leading and trailing spaces are dropped before the value is validated or saved.
			androidSdkInstallDir = androidSdkInstallDirText.getText().trim();
			checkAndroidSdkInstallDir();
		}
	}

	public void widgetSelected(SelectionEvent e) {
		if(e.widget==androidSdkInstallDirButton) {
			onBrowse();
		} else if (e.widget==androidAdbControllerStartButton) {
			// save android sdk preferences only
			BuildChainConfigurationManager.getInstance().setAndroidSdkInstallDirPreference(androidSdkInstallDir);

			// launch start
			androidAdbControllerStatusLabel.setText(Messages.BUILD_PAGE_ANDROID_AC_STARTING);
			androidAdbControllerStartButton.setEnabled(false);
			IUsbControllerLauncher jobLauncher = CrossPluginServiceResolver.getServiceImplementation(IUsbControllerLauncher.class);
			jobLauncher.launch(MobileWebUiPlugin.getDefault().getLocalWorkbenchUrlBase(), Messages.BUILD_PAGE_ANDROID_JOB_START, new Runnable() {
				public void run() {
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
				}}, false);
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	private boolean checkAndroidSdkInstallDir(){
		// An empty path counts as valid and clears any error, but the method returns false for it.
		// A non-empty path must exist and must also pass the manager's check, whose non-null
		// result is the error text shown. Example: a path to a missing folder sets the not-exist
		// error and marks the page invalid.
		if(!androidSdkInstallDir.isEmpty()){
				File directory = new File(androidSdkInstallDir);
				if(!directory.exists()){
					setErrorMessage(Messages.BUILD_PAGE_ERROR_NOT_EXIST);
					setValid(false);
					return false;
				}
			
				String error = BuildChainConfigurationManager.getInstance().isValidAndroidSdkInstallDirPreference(androidSdkInstallDir, true);
				if (error != null) {
					setErrorMessage(error);
					setValid(false);
					return false;
				}
		}
		setErrorMessage(null);
		setValid(true);
		return ! androidSdkInstallDir.isEmpty();
	}
	
	private void onBrowse() {
		DirectoryDialog io = new DirectoryDialog(getShell());
		io.setFilterPath(androidSdkInstallDir);
		io.setMessage(Messages.BUILD_PAGE_BROWSE_ANDROID_SDK_INSTALL_DIR);
		// open returns null when the dialog is cancelled, and the current value is then left
		// untouched.
		String dirName = io.open();
		if (dirName != null) {
			androidSdkInstallDir = dirName;
			setUIFromValues();
		}
	}

	public boolean performOk() {
		// Saves the current value, whether typed or browsed, and reports success.
		BuildChainConfigurationManager.getInstance().setAndroidSdkInstallDirPreference(androidSdkInstallDir);
		
		return true;
	}

	protected void performDefaults() {
		androidSdkInstallDir = BuildChainConfigurationManager.getInstance().getAndroidSdkInstallDirDefault();		
		setUIFromValues();

		// The default is written to the preference store right away, not only when OK is pressed.
		BuildChainConfigurationManager.getInstance().setAndroidSdkInstallDirPreference(androidSdkInstallDir);

		super.performDefaults();
	}


}
