/*
 * Lets the user turn on a client certificate for recording, pick a PKCS12 file (on its own or
 * inside a zip archive) and type its password, and checks that the keystore opens with that
 * password before the page counts as complete. createControl builds the widgets and fills them
 * from the plugin preference store and the Equinox secure storage, then runs validatePage once;
 * listeners rerun it as the user edits. validatePage calls validateCert, which tries the file as a
 * zip and otherwise loads it directly, with validateCert2 doing the KeyStore load and recording
 * why it failed. saveSettings stores every value under keys prefixed with the page name, and
 * getRecorderData hands out the path and password only while the check box is selected.
 */
package com.ibm.rational.test.lt.recorder.http.ui;

import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.preference.IPreferenceStore;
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
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page to select a certificate file and its password
 * 
 */
public class CDCWizardPage extends WizardPage implements IGenericRecorderPage {

	private Text cdcPath;

	private Text cdcPassword;
	
	/**
	 * True until the first validatePage call ends; during that call a failure blanks the fields
	 * and moves focus instead of setting an error message, while later calls show the error.
	 */
	private boolean bFirst = true;

	private Button enableCDC;

	public static final String PLUGIN_ID = "com.ibm.rational.tset.lt.recorder.http"; //$NON-NLS-1$

	/**
	 * The page starts complete, so it does not block the wizard before createControl runs;
	 * validatePage and the check box listener update it afterwards.
	 */
	public CDCWizardPage(IGenericRecorderWizard wizard, String pageName) {
		super(pageName);
		setWizard(wizard);
		setPageComplete(true);
	}

	/**
	 * Answers CDCPATH and CDCPASSWORD with the current field text only when the controls exist and
	 * the enable box is checked; an unchecked box, controls never created or any other key all
	 * give null.
	 */
	public String getRecorderData(String key) {
	
		if (key.equals("CDCPATH") && cdcPath != null && enableCDC != null && enableCDC.getSelection()) { //$NON-NLS-1$
			return cdcPath.getText();
		} else if (key.equals("CDCPASSWORD") && cdcPassword != null && enableCDC != null && enableCDC.getSelection()) { //$NON-NLS-1$
			return cdcPassword.getText();
		}
		return null;
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}

	/**
	 * Each setting is written only if its control was created, so a call before createControl
	 * writes nothing.
	 */
	public void saveSettings() {
		
		IPreferenceStore store = RecorderHttpPlugin.getDefault()
				.getPreferenceStore();
		
		if (cdcPath != null) {
			store.setValue(getName() + "CDCPATH", cdcPath.getText()); //$NON-NLS-1$
		}
		
		if (cdcPassword != null) {
			// the password goes to the secure storage, encrypted, and no longer to the store
			store.setToDefault(getName() + "CDCPASSWORD"); //$NON-NLS-1$
			try {
				// The third argument asks the secure storage to encrypt the value, and flush
				// writes it out at once; on failure the error is only printed, and the preference
				// store entry has already been reset.
				ISecurePreferences secure = SecurePreferencesFactory.getDefault().node(RecorderHttpPlugin.IID);
				secure.put(getName() + "CDCPASSWORD", cdcPassword.getText(), true); //$NON-NLS-1$
				secure.flush();
			} catch (StorageException | IOException e) {
				e.printStackTrace();
			}
		}
		
		if (enableCDC != null) {
			store.setValue(getName() + "CDCEnabled", enableCDC.getSelection()); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		setDescription(RecorderHttpPlugin
				.getResourceString("CDCWizardPage.DESCRIPTION")); //$NON-NLS-1$
		setTitle(RecorderHttpPlugin.getResourceString("CDCWizardPage.TITLE")); //$NON-NLS-1$

		Composite control = new Composite(parent, SWT.NONE);

		control.setLayout(new GridLayout());

		Composite recFileCanvas = new Composite(control, SWT.NONE);
		recFileCanvas.setLayout(new GridLayout(3, false));
		recFileCanvas.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		enableCDC = new Button(recFileCanvas, SWT.CHECK);
		GridData btnGD = new GridData(GridData.FILL_HORIZONTAL);
		btnGD.horizontalSpan=3;
		enableCDC.setText(RecorderHttpPlugin
						.getResourceString("CDCWizardPage.ENABLE_CHECK"));
		enableCDC.setLayoutData(btnGD);
		
		
		Label path = new Label(recFileCanvas, SWT.NONE);
		path.setText(RecorderHttpPlugin
				.getResourceString("CDCWizardPage.PATH_LBL")); //$NON-NLS-1$
		cdcPath = new Text(recFileCanvas, SWT.BORDER);
		cdcPath.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Button pathBrowse = new Button(recFileCanvas, SWT.NONE);
		pathBrowse.setText(RecorderHttpPlugin
				.getResourceString("CDCWizardPage.BROWSE")); //$NON-NLS-1$

		Label passwd = new Label(recFileCanvas, SWT.NONE);
		passwd.setText(RecorderHttpPlugin
				.getResourceString("CDCWizardPage.PASSWORD_LBL")); //$NON-NLS-1$
		
		cdcPassword = new Text(recFileCanvas, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=2;
		cdcPassword.setLayoutData(gd);
		cdcPassword.setEchoChar('*');
		
		IPreferenceStore store = RecorderHttpPlugin.getDefault()
			.getPreferenceStore();

		
	
		// Reads back what saveSettings wrote under the same page-name prefix.
		cdcPath.setText(store.getString(getName()
				+ "CDCPATH")); //$NON-NLS-1$

		
		// the secure storage's password; the store's (its default) until one is saved there
		String password = store.getString(getName() + "CDCPASSWORD"); //$NON-NLS-1$
		try {
			password = SecurePreferencesFactory.getDefault().node(RecorderHttpPlugin.IID)
					.get(getName() + "CDCPASSWORD", password); //$NON-NLS-1$
		} catch (StorageException e) {
			e.printStackTrace();
		}
		cdcPassword.setText(password);
		
		enableCDC.setSelection(store.getBoolean(getName()
				+ "CDCEnabled")); //$NON-NLS-1$
			
		
		setControl(control);
		enableCDC.setFocus();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.ibm.rational.test.lt.recorder.http.CDCWizardPage");
		
		// Runs before any listener is attached and while bFirst is still true, so a saved path
		// that no longer exists or a rejected password blanks the fields without an error, and the
		// setText calls inside do not re-enter validation.
		validatePage();
		
		// Controls start disabled when the saved state has the box unchecked; the check box
		// listener keeps them in step afterwards.
		if ( !enableCDC.getSelection()) {
			cdcPath.setEnabled(false);
			pathBrowse.setEnabled(false);
			cdcPassword.setEnabled(false);
			path.setEnabled(false);
			passwd.setEnabled(false);
		
		}
		
		pathBrowse.addSelectionListener(new org.eclipse.swt.events.SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
			
				// The first filter shows certificate files by extension; the second is the
				// all-files pattern, which is written differently on Windows.
				String[] extensions = new String[2];
				extensions[0]= "*.p12;*.rcs";
				if ( Platform.getOS().startsWith("win")) {
					extensions[1]= "*.*";
				} else {
					extensions[1]="*";
				}
				dlg.setFilterExtensions(extensions);
				 
				dlg.setFileName(cdcPath.getText());
				// Preselects the current path only if that file exists; otherwise the dialog opens
				// with no file name.
				try {
					File ioFile = new File(cdcPath.getText());
					if ( !ioFile.exists() ){
						dlg.setFileName(null);
					}
				} catch ( Exception e1) {
					dlg.setFileName(null);				
				}
				
				// A cancelled dialog returns null and leaves the path alone; a chosen file sets
				// the text, which fires the modify listener and revalidates.
				String newFile = dlg.open();
				if (newFile != null){										
					cdcPath.setText(newFile);
				}
			};
		});
		
		// Every edit of the path or the password reruns validatePage, so the page completes only
		// once the file exists and opens with the password.
		cdcPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {				
				validatePage();
			}
		});
		
		cdcPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {				
				validatePage();
			}
		});
		
		 
		enableCDC.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				
				boolean b = enableCDC.getSelection();
				
				cdcPath.setEnabled(b);
				pathBrowse.setEnabled(b);
				cdcPassword.setEnabled(b);
				path.setEnabled(b);
				passwd.setEnabled(b);
				// Unchecking completes the page and clears any error. Checking marks the page
				// incomplete and revalidates only when a path is present, so an empty path leaves
				// the page incomplete with no error shown.
				setPageComplete(!b);
				if ( !b ) {
					setErrorMessage(null);
				} else {	
					if (cdcPath.getText().length() > 0 ) {
						validatePage();
					}
				}
				
			}
		});
		
		
	}
	/**
	 * Returns true when the box is unchecked; otherwise the path must name an existing file that
	 * validateCert accepts with the password. Each call sets page completeness, clears the error
	 * on success and then clears bFirst.
	 */
	private boolean validatePage () {
		File file = null;
		boolean b = true;
			
		if ( enableCDC.getSelection()  ) {
			String filePath = cdcPath.getText();	
			
			try {
				// Creating a File does not touch the disk, so exists() is the real check; an empty
				// path gives a File that does not exist.
				file = new File (filePath);
				if ( !file.exists() ) {
					b = false;
					if (! bFirst) {
						setErrorMessage(RecorderHttpPlugin.getResourceString("CDCWizardPage.INVALID_PATH")); //$NON-NLS-1$
					} else {
						cdcPath.setText("");
						cdcPassword.setText("");
						cdcPath.setFocus();
					}
				}
			} catch ( Exception e) {
				b = false;
				if (! bFirst) {
					setErrorMessage(RecorderHttpPlugin.getResourceString("CDCWizardPage.INVALID_PATH")); //$NON-NLS-1$
				} else {
					cdcPath.setText("");
					cdcPassword.setText("");
					cdcPath.setFocus();
				}
			}
						
			// Only a path that exists gets this far, so file is non-null here.
			if ( b ) {			
				if ( !validateCert(file, cdcPassword.getText()) ){
					b = false;
					if (! bFirst) {
						setErrorMessage(validateErrorMessage);
					} else {
						cdcPassword.setText("");
						cdcPassword.setFocus();
					}
				}
			}	
			
		}
		setPageComplete(b);
		if ( b ) {
			setErrorMessage(null);
		}
		bFirst = false;
		return b;

	}
	/**
	 * Set by validateCert2 when a load fails, and read by validatePage right after validateCert
	 * returns false.
	 */
	private String validateErrorMessage = null;

	/**
	 * Returns true as soon as any entry of the zip loads as a keystore with the password. An empty
	 * archive, a missing file or another I/O error gives false. For example, a plain PKCS12 file
	 * is not a zip, so it raises ZipException and is loaded whole, while an archive holding
	 * several entries passes if any one of them opens.
	 */
	private boolean validateCert ( File file,String passWord) {
		ZipFile zFile=null;
	
		try {
			try {
				 zFile = new ZipFile(file.getPath());
			} catch (ZipException e) {
			
				// validateCert2 closes this stream, and the finally block skips closing because
				// zFile is still null.
				InputStream is=new FileInputStream(file);
			 	return  validateCert2(is,passWord);
			} 
			
			if ( zFile.size() == 0 ) {			
				return false;
			}
			
		
			for( Enumeration zipList = zFile.entries(); zipList.hasMoreElements();  ) {
				
				ZipEntry zEntry = (ZipEntry)zipList.nextElement();
				InputStream is =zFile.getInputStream(zEntry);
			 
			 	if ( validateCert2(is,passWord) ) {
			 		return true;
			 	}	
			}
		} catch (FileNotFoundException e) {
			return false;	 
		} catch (IOException e) {
			return false;
		} finally {
			if (zFile != null) {
				// A failure to close is ignored so it cannot change the result already chosen.
				try { zFile.close(); } catch (IOException e) {}
			}
		}
			return false;		
	}
	
	
	/**
	 * Loads the stream into a new PKCS12 KeyStore with the password, and a load that completes
	 * counts as success. A missing class during the load, or an exception whose message contains
	 * "illegal key size" in any letter case, is reported as a key bit-length problem; any other
	 * exception is reported as an invalid certificate.
	 */
	private boolean validateCert2 (InputStream is,String passWord) {
		try {
			
			KeyStore keyStore = KeyStore.getInstance("PKCS12"); //$NON-NLS-1$
			 
			try {
 
				keyStore.load(is, passWord.toCharArray());
     
			} catch (NoClassDefFoundError e) {
				validateErrorMessage = RecorderHttpPlugin
				.getResourceString("CDCWizardPage.INVALID_BITLENGTH"); //$NON-NLS-1$
				try { is.close(); } catch (Exception e1) {};
				return false;
			}
		
			is.close();
			
			return true;
			
		} catch (Exception e) {
			
			try {
				// String.valueOf turns a null message into the text "null", so exceptions without
				// a message go to the invalid-certificate branch instead of throwing here.
				if (String.valueOf(e.getMessage()).toUpperCase().contains("ILLEGAL KEY SIZE") ) {
					validateErrorMessage = RecorderHttpPlugin.getResourceString("CDCWizardPage.INVALID_BITLENGTH");
					
				} else {
					validateErrorMessage = RecorderHttpPlugin.getResourceString("CDCWizardPage.INVALID_CERT");
				}
				
				is.close();
				return false;
			} catch (Exception e1) {};
				
		}
		return false;
	}
		
}
