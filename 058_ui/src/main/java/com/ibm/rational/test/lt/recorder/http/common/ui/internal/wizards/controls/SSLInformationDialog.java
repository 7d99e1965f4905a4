package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.http.common.core.ssldata.SSLUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * @see TitleAreaDialog
 * 
 *      A dialog, which is used to get from the user the needed informations
 *      needed for connecting to the server. - Host - Port - Certificate path
 *       (path to the zip file which contains the certificate file) - Certificate pass-phrase
 * 
 */
public class SSLInformationDialog extends TitleAreaDialog
{
	// The host connection property current value 
	private String host;
	// The port connection property current value 
	private String port;
	// The path to the certificate file (or 'RPMusers.zip' file) connection property current value 
	private String path;
	// The password used for generating the key connection property current value 
	private String pass;
	
	// The labels and text views, which contain the editable values
	private Label		hostLabel;
	private Text		hostValue;

	private Label		portLabel;
	private Text		portValue;

	private Label		certLabel;
	private Text		certValue;

	private Label		passLabel;
	private Text		passValue;

	/**
	 * Constructor which does not use initial values
	 * @param parentShell
	 */
	public SSLInformationDialog(Shell parentShell)
	{
		super(parentShell);
		// Adds resizing to the default dialog style.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * Consturctor which is initialize the dialog with initial values
	 * @param parentShell
	 * @param host
	 * @param port
	 * @param path
	 * @param pass
	 */
	public SSLInformationDialog(Shell parentShell, String host, String port, String path, String pass)
	{
		super(parentShell);
		this.host = host; 
		this.port =	port; 
		this.path = path; 
		this.pass = pass;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @see TitleAreaDialog#configureShell(Shell) Configure the title of the
	 *      dialog
	 */
	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(Messages.SSLDIALOG_WINDOW_TITLE);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 * Create the dialog UI. Containing the host, port, certificate path and pass-phrase options
	 * They are labels with text views as values for them.
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		// Create composite
		setTitle(Messages.SSLDIALOG_TITLE);
		setMessage(Messages.SSLDIALOG_ENTER_MSG);
		Composite compositeParent = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(compositeParent, SWT.NONE);
		// Create the layout data
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 12;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Create the host label and text view
		hostLabel = new Label(composite, SWT.WRAP);
		hostLabel.setText(Messages.SSLDIALOG_HOST_LABEL);
		// The label layout data
		GridData hostLabelData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		hostLabel.setLayoutData(hostLabelData);
		hostValue = new Text(composite, SWT.BORDER);
		GridData hostValueData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		hostValue.setLayoutData(hostValueData);
		hostValue.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				// Null while createDialogArea is still running, since the button bar is created
				// after the dialog area.
				if (getButton(IDialogConstants.OK_ID) != null)
				{
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});

		// Create the port label and text view
		portLabel = new Label(composite, SWT.WRAP);
		portLabel.setText(Messages.SSLDIALOG_PORT_LABEL);
		// The label layout data
		GridData portLabelData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		portLabel.setLayoutData(portLabelData);
		portValue = new Text(composite, SWT.BORDER);
		GridData portValueData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		portValue.setLayoutData(portValueData);
		portValue.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				if (getButton(IDialogConstants.OK_ID) != null)
				{
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});
		
		// Create the path to certificate label and text view
		// There is one extra button next to the text view for opening a file browse window.
		// Look into the createCertPathArea function declaration for more information
		certLabel = new Label(composite, SWT.WRAP);
		certLabel.setText(Messages.SSLDIALOG_CERT_LABEL);
		// The label layout data
		GridData certLabelData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		certLabel.setLayoutData(certLabelData);
		// One grid cell holding both the path text and the browse button.
		Composite certPathArea = createCertPathArea(composite);
		GridData certPathAreaData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		certPathArea.setLayoutData(certPathAreaData);
		
		// Create the pass-phrase label and text view
		passLabel = new Label(composite, SWT.WRAP);
		passLabel.setText(Messages.SSLDIALOG_PASS_LABEL);
		// The label layout data
		GridData passLabelData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		passLabel.setLayoutData(passLabelData);
		passValue = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		GridData passValueData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		passValue.setLayoutData(passValueData);
		passValue.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				if (getButton(IDialogConstants.OK_ID) != null)
				{
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});
		
		//Init the default values (not empty) of this dialog, if there are any
		if (host != null)
		{
			hostValue.setText(host);
		}
		if (port != null)
		{
			portValue.setText(port);
		}
		if (path != null)
		{
			certValue.setText(path);
		}
		if (pass != null)
		{
			passValue.setText(pass);
		}

		return compositeParent;
	}
	
	/**
	 * Create the certificate path label area with one text view and one button. 
	 * The button is used for opening a file browse window and returning the 
	 * result to the text view
	 * 
	 * @param parent
	 * 			The parent composite which will contain the new composite with 
	 * 			the text view and button
	 * @return Composite
	 * 			The new composite
	 */
	private Composite createCertPathArea(Composite parent)
	{
		Composite ret = new Composite(parent, SWT.NONE);
		// Create the layout
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		ret.setLayout(layout);
		// Create the text view
		certValue = new Text(ret, SWT.BORDER);
		GridData certValueData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		certValue.setLayoutData(certValueData);
		certValue.addModifyListener(new ModifyListener()
		{
			
			@Override
			public void modifyText(ModifyEvent e)
			{
				if (getButton(IDialogConstants.OK_ID) != null)
				{
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});
		certValue.getAccessible().addAccessibleListener(
				new AccessibleAdapter()
				{
					@Override
					public void getName(AccessibleEvent e)
					{
						// The certificate label sits in the outer composite, not beside this text
						// in the same parent, so the accessible name is set explicitly.
						e.result = Messages.SSLDIALOG_CERT_LABEL;
					}
				});
		// Create the button
		Button browserWspButton = new Button(ret, SWT.PUSH);
		GridData browserWspButtonData = new GridData(SWT.END, SWT.CENTER, false, false);
		browserWspButton.setLayoutData(browserWspButtonData);
		browserWspButton.setText(Messages.SSLDIALOG_BROWSE_WSP_BUTTON);
		browserWspButton.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Create the dialog
				ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(SSLInformationDialog.this.getShell(), new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
				// Filter only certificate files. The extension list is located into the RecorderHttpCommonUiPlugin.
				dialog.addFilter(new ViewerFilter(){

					@Override
					public boolean select(Viewer viewer, Object parentElement, Object element)
					{    
						
				        if(element instanceof IFile) {
				            IFile curr = (IFile)element;
				            // Only workspace files whose extension is in the plugin's list are
				            // shown.
				            return RecorderHttpCommonUiPlugin.certificateExtensionsList.contains(curr.getFileExtension());
				        } else {
				            // return true on all non-files, the framework will recurse the hierarchy
				            return true;
				        }
					}
				});
				// Create a validator
				dialog.setValidator(new ISelectionStatusValidator()
				{

					@Override
					public IStatus validate(Object[] selection)
					{
						// The status is OK as soon as one selected element is a file, otherwise it is an error
						for(Object o: selection)
						{
							// OK as soon as any selected element is a file, so a selection of
							// folders alone cannot be confirmed.
							if (o instanceof IFile)
							{
								return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.http.common.ui", null); //$NON-NLS-1$
							}
						}
						return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.http.common.ui", null); //$NON-NLS-1$
					}
				});
				// Set dialog texts
				dialog.setTitle(Messages.SSLDIALOG_BROWSEDIALOG_TITLE);
				dialog.setMessage(Messages.SSLDIALOG_BROWSEDIALOG_DESC);
				// Set the dialog input 
				dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
				// Open the dialog
				if (dialog.open() == Window.OK)
				{
					// If result is OK, retrieve it as IFile
					Object result = dialog.getFirstResult();
					// Only the first selected file is used.
					if (result instanceof IFile)
					{
						// Get a portable string and set it as text in the text view 
						certValue.setText(((IFile) result).getFullPath().toPortableString());
					}
				}
				// Runs even when the browse dialog was cancelled; validation then reflects the
				// unchanged text.
				if (getButton(IDialogConstants.OK_ID) != null)
				{
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});
		return ret;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 * Create the dialog contents and validate them (ok button in bottom right)
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		Control control = super.createContents(parent);
		// The OK button is enabled only if all the given values are valid
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			// The first validation with the OK button present; earlier modify events found no
			// button.
			getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
		}
		return control;
	}

	/**
	 * Validate the page
	 * @param updateMessage Update the error/warn messages
	 * @return The page state (true-valid, false-invalid)
	 */
	private boolean validatePage(final boolean updateMessage)
	{
		// Every call copies the current texts into the fields, so the getters return the last text
		// seen, even when it was invalid.
		setErrorMessage(null);
		// Get the user given values
		host = hostValue.getText();
		port = portValue.getText();
		path = certValue.getText();
		pass = passValue.getText();
		// Validate the given information
		ValidationInfo i = validateInfo(host, port, path, pass);
		if (i != null)
		{
			// Set the info as error or warn in the dialog
			if (i.isError())
			{
				if (updateMessage) setErrorMessage(i.getMessage());
			}
			else
			{
				if (updateMessage) setMessage(i.getMessage());
			}
			// Warnings also return false, so OK stays disabled while any field is empty.
			return false;
		}
		else
		{
			// If there isn't a info and all validations went successfully, return true. 
			setMessage(Messages.SSLDIALOG_ENTER_MSG);
			return true;
		}
	}
	
	/**
	 * A data structure used for showing in the dialog the message which 
	 * is given from the validation functions
	 */
	public static class ValidationInfo
	{
		String message;
		boolean isError;
		
		
		/**
		 * ValidationInfo structure constructor.
		 * @param message The message which should be shown in the dialog
		 * @param isError if true the message is an error message, otherwise is a warn message
		 */
		public ValidationInfo(String message, boolean isError)
		{
			this.isError = isError;
			this.message = message;
		}
		
		public boolean isError()
		{
			return isError;
		}
		
		public String getMessage()
		{
			return message;
		}
	}
	
	/**
	 * At first the host value is checked and if it passes the other values (port, certificate path and pass phrase) are checked
	 * @param host
	 * @param port
	 * @param path
	 * @param pass
	 * @return Returns a validation information for each given value is they are not valid. Otherwise return null
	 */
	public static ValidationInfo validateInfo(String host, String port, String path, String pass)
	{
		// host and port must not be null. Empty values give warnings (isError false), malformed
		// values give errors, and checks stop at the first problem.
		if (host.length() == 0)
		{
			return new ValidationInfo(Messages.SSLDIALOG_EMPTY_HOST, false);
		}
		else if (host.contains(" ")) //$NON-NLS-1$
		{
			return new ValidationInfo(Messages.SSLDIALOG_INVALID_HOST, true);
		}
		if (port.length() == 0)
		{
			return new ValidationInfo(Messages.SSLDIALOG_EMPTY_PORT, false);
		}
		else
		{
			int portNumber = 0;
			try
			{
				portNumber = Integer.parseInt(port);
			}
			catch (NumberFormatException e)
			{
				return new ValidationInfo(Messages.SSLDIALOG_INVALID_PORT, true);
			}
			// Accepts 1 to 65535, for example "443". "0", "70000" and "abc" are errors.
			if (portNumber <= 0 || portNumber > 65535)
			{
				return new ValidationInfo(Messages.SSLDIALOG_INVALID_PORT, true);
			}
		}
		return validateCertificateFile(path, pass);
	}
	
	/**
	 * Checks that the certificate path is given and points to an existing workspace file and that
	 * the pass phrase is given (a warn is returned for empty values). Then the certificate file is
	 * loaded (as zip file or as single key store file) and the found error there is also returned.
	 * @param path The path to the certificate file
	 * @param pass The pass-phrase used for retrieving the private key from the keystore.
	 * @return A validation information if something is not valid, otherwise null
	 */
	public static ValidationInfo validateCertificateFile(String path, String pass)
	{
		// path and pass may be null here; both count as empty and give a warning.
		if (path == null || path.length() == 0)
		{
			return new ValidationInfo(Messages.SSLDIALOG_EMPTY_CERT, false);
		}
		// Check the certificate file
		// first make sure the file is valid
		IFile certFile = null;
		// Resolved as a workspace path, for example "/Project/certs/user.p12", matching what the
		// browse button writes. A path that getFile rejects counts as invalid.
		try{
			certFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
		}catch (IllegalArgumentException e)
		{
			return new ValidationInfo(Messages.SSLDIALOG_INVALID_PATH, true);
		}
		if (certFile == null)
		{
			return new ValidationInfo(Messages.SSLDIALOG_INVALID_PATH, true);
		}
		else
		{
			if (!certFile.exists())
			{
				return new ValidationInfo(Messages.SSLDIALOG_INVALID_PATH, true);
			}
		}
		// The pass phrase is checked only once the file is known to exist, so a bad path is
		// reported first.
		if (pass == null || pass.length() == 0)
		{
			return new ValidationInfo(Messages.SSLDIALOG_EMPTY_PASS, false);
		}
		// now try to load the store with the key into memory
		KeyStore keyStore;
		// ZipFile and FileInputStream need the file-system location, not the workspace path.
		String fileName = certFile.getLocation().toPortableString();
		try
		{
			// SSLUtil chooses the key store type from the file name; a failure here is reported as
			// an invalid certificate.
			keyStore = SSLUtil.getKeyStoreBasedOnFileName(fileName);
			
		}
		catch(KeyStoreException e)
		{
			return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}
		// we don't know can be a zip or rdb
		try
		{
			// The zip attempt must come first, and this catch must precede the IOException one
			// because ZipException is a subclass of it. A ZipException thrown while reading an
			// entry also lands here, so the file is then retried as a single key store.
			return validateZipFileCertificate(pass, fileName, keyStore);
		}
		catch(ZipException zipException)
		{
			// it is not a zip file, just try to decrypt
			try
			{
				return validateSingleFileCertificateFile(pass, fileName, keyStore);
			}
			catch (IOException e)
			{
				return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
			}
		}
		catch (IOException e)
		{
			return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}
		
	}
	
	/**
	 * Opening the file throws ZipException when it is not a zip, which the caller uses to fall
	 * back to reading it as a key store. The same KeyStore instance is reloaded for every entry,
	 * and the first entry that loads and holds a private key makes the whole file valid.
	 */
	private static ValidationInfo validateZipFileCertificate(String pass, String fileName, KeyStore keyStore) throws IOException
	{
		// try the zip
		ZipFile zipFile = new ZipFile(fileName);
		try
		{
			// Without this check an empty zip would be accepted, because ret starts as null and
			// the loop would never run.
			if (zipFile.size() == 0)
			{
				return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, Messages.SSLDIALOG_INVALID_CERT_IO_EXC), true);
			}
			ValidationInfo ret = null;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// the first valid entry is enough, otherwise the last found problem is returned
			while (entries.hasMoreElements())
			{
				ZipEntry entry = entries.nextElement();
				InputStream is = zipFile.getInputStream(entry);
				try
				{
					ret = validateCertificateInputStream(is, keyStore, pass);
					if (ret == null)
					{
						return null;
					}
				}
				finally
				{
					is.close();
				}
			}
			// Only the last entry's problem is reported; earlier failures are overwritten.
			return ret;
		}
		finally
		{
			zipFile.close();
		}
	}
	
	private static ValidationInfo validateSingleFileCertificateFile(String pass, String fileName, KeyStore keyStore) throws IOException
	{
		InputStream is = new FileInputStream(fileName);
		try
		{
			return validateCertificateInputStream(is, keyStore, pass);
		}
		finally
		{
			is.close();
		}
	}
	
	/**
	 * Returns null only when the stream loads with the password and at least one alias yields a
	 * private key entry.
	 */
	private static ValidationInfo validateCertificateInputStream(InputStream is, KeyStore keyStore, String password)
	{
		try
		{
			// load replaces whatever the key store held before, which lets one instance be reused
			// across zip entries.
			keyStore.load(is, password.toCharArray());
		}
		catch (NoSuchAlgorithmException e)
		{
			return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}
		catch (CertificateException e)
		{
			return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}
		catch (IOException e)
		{
			// The exception text is replaced by a fixed message; a wrong password and an
			// unreadable format both end up here.
			return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, Messages.SSLDIALOG_INVALID_CERT_IO_EXC), true);
		}
		// make sure there is at least one private key
		Enumeration<String> aliases;
		try
		{
			aliases = keyStore.aliases();
		}
		catch (KeyStoreException e)
		{
			return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}
		boolean foundAtLeastOnePrivateKey = false;
		for(String alias : Collections.list(aliases))
		{
			KeyStore.Entry entry = null;
			try
			{
				// Each key entry is opened with the same password as the store; a trusted
				// certificate entry holds no key and takes no password.
				if (keyStore.isKeyEntry(alias))
				{
					entry = keyStore.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray()));
				}
			}
			catch (NoSuchAlgorithmException e)
			{
				return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
			}
			catch (UnrecoverableEntryException e)
			{
				// Logged rather than returned, so the remaining aliases are still tried. If none
				// yields a private key, the no-private-key message follows.
				RecorderHttpCommonUiPlugin.getDefault().logError("UnAddressed: The entry is password protected and the password of the " +  //$NON-NLS-1$
						"container does not make it", e);
			}
			catch (KeyStoreException e)
			{
				return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
			}
			if(entry != null && entry instanceof KeyStore.PrivateKeyEntry)
			{
				foundAtLeastOnePrivateKey = true;
				break;
			}
		}
		
		if(!foundAtLeastOnePrivateKey)
		{
			return new ValidationInfo(NLS.bind(Messages.SSLDIALOG_INVALID_CERT, Messages.SSLDIALOG_NO_PRIVATE_KEY_IN_CERT_DB), true);
		}
		return null;
	}

	/**
	 * After the dialog complete the host can be retrieved from this method
	 * @return the host with which to connect to the https server
	 */
	public String getHost()
	{
		return host;
	}

	/**
	 * After the dialog complete the port can be retrieved from this method
	 * @return the port with which to connect to the https server
	 */
	public String getPort()
	{
		return port;
	}

	/**
	 * After the dialog complete the certificate path can be retrieved from this method
	 * @return the path to the certificate (or the RPMusers.zip) file, which will be used for authenticating the user to the https server
	 */
	public String getPath()
	{
		// Before any validation this is the constructor value, or null if none was given.
		return path;
	}

	/**
	 * After the dialog complete the pass-phrase can be retrieved from this method
	 * @return the pass phrase, which will be used for retrieving the key from the keystore file
	 */
	public String getPass()
	{
		return pass;
	}

	public void adjustSize()
	{
		Shell shell = getShell();
		if (shell != null)
		{
			// Fixed width of 500; the height is computed from the contents.
			Point size = shell.computeSize(500, SWT.DEFAULT);
			shell.setSize(size);
		}
	}
}
