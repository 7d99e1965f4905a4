/*
 * Shows a modal dialog that collects a host, a port, and either a workspace certificate file with
 * its password or a smartcard alias with its PIN, and re-checks them on every edit. Each text or
 * selection change calls validatePage, which copies the widget values into the host, port, path
 * and pass fields, runs the static validateInfo chain and enables OK only when that chain returns
 * null. A smartcard choice is stored in path with a "smartcard:" prefix, and the getters read
 * these fields after the dialog closes. Certificate files are checked by loading them into a
 * KeyStore, first as a zip archive of stores and then as one file, and at least one private key
 * entry is required. The static validators can also be called without opening the dialog.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors;

import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.lt.recorder.proxy.ui.dialogs.SelectSmartcardAliasDialog;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLUtil;
import com.ibm.rational.test.lt.recorder.proxy.util.UtilMessages;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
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
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SSLInformationDialog extends TitleAreaDialog {
	/**
	 * When true the "generate certificate" check box is built; generateValue is only created, read
	 * or given a listener behind this flag.
	 */
	private final boolean showGenerateCertificate;
	/**
	 * True only for the server case; when false the file and smartcard radio buttons are never
	 * created, so fileCertButton and smartcardCertButton stay null and every use of them first
	 * checks this flag.
	 */
	private final boolean showType;
	/**
	 * host, port, path and pass hold the constructor values until the first validatePage call,
	 * after which they mirror the widgets; path then carries the "smartcard:" prefix when the
	 * smartcard type is chosen.
	 */
	private String host;
	private String port;
	private String path;
	private String pass;
	/**
	 * Certificate path and password saved when the generate box is ticked and put back when it is
	 * unticked; they start as the constructor's path and pass.
	 */
	private String prevPath;
	private String prevPass;
	/**
	 * validatePage puts mainMessage back whenever all input is valid.
	 */
	private String mainMessage;
	private String mainTitle;
	
	private Text hostValue;
	private Text portValue;
	private Button generateValue;
	private Text certValue;
	private Text passValue;
	private Label certLabel;
	private Label passLabel;
	private Button certButton;
	private Button fileCertButton;
	private Button smartcardCertButton;

	/**
	 * ForServer picks the server title and message and also adds the file/smartcard type choice;
	 * ForClient shows neither.
	 */
	public static enum CertificateFor {ForServer, ForClient}; 

	/**
	 * This constructor leaves host, port, path and pass null, so createDialogArea fills no field.
	 */
	public SSLInformationDialog(Shell parentShell, CertificateFor way, boolean showGenerateCertificate) {
		super(parentShell);
		this.mainMessage = way == CertificateFor.ForServer ? WizardMessages.SSLDIALOG_ENTER_SRV_MSG : WizardMessages.SSLDIALOG_ENTER_CLT_MSG;
		this.mainTitle = way == CertificateFor.ForServer ? WizardMessages.SSLDIALOG_SRV_TITLE : WizardMessages.SSLDIALOG_CLT_TITLE;
		this.showGenerateCertificate = showGenerateCertificate;
		this.showType = way == CertificateFor.ForServer;
		this.setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * The values are stored here and only copied into the widgets later, when createDialogArea
	 * runs.
	 */
	public SSLInformationDialog(Shell parentShell, CertificateFor way, boolean showGenerateCertificate, String host,
			String port, String path, String pass) {
		this(parentShell, way, showGenerateCertificate);
		this.host = host;
		this.port = port;
		this.path = path;
		this.pass = pass;
		this.prevPath = path;
		this.prevPass = pass;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(WizardMessages.SSLDIALOG_WINDOW_TITLE);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(mainTitle);
		setMessage(mainMessage);

		Composite compositeParent = (Composite)super.createDialogArea(parent);
		Composite composite = new Composite(compositeParent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 12;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label hostLabel = new Label(composite, SWT.WRAP);
		hostLabel.setText(WizardMessages.SSLDIALOG_HOST_LABEL);
		GridData gd1 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		hostLabel.setLayoutData(gd1);

		hostValue = new Text(composite, SWT.BORDER);
		GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		hostValue.setLayoutData(gd2);
		// The null check is needed because setText calls further down fire this listener while the
		// dialog area is being built, before JFace creates the button bar; createContents does the
		// first real validation once OK exists.
		hostValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (getButton(IDialogConstants.OK_ID) != null) {
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});

		Label portLabel = new Label(composite, SWT.WRAP);
		portLabel.setText(WizardMessages.SSLDIALOG_PORT_LABEL);
		GridData gd3 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		portLabel.setLayoutData(gd3);

		portValue = new Text(composite, SWT.BORDER);
		GridData gd4 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		portValue.setLayoutData(gd4);
		portValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (getButton(IDialogConstants.OK_ID) != null) {
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});
		if (showGenerateCertificate) {
			generateValue = new Button(composite, SWT.CHECK);
			generateValue.setText(WizardMessages.SSLDIALOG_GENERATE_CERTIFICATE_LABEL);
			// The check box spans both grid columns, so it gets a row of its own with no label.
			GridData gd32 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1);
			generateValue.setLayoutData(gd32);
		}
		
		if (showType) {
			Label typeLabel = new Label(composite, SWT.WRAP);
			typeLabel.setText(WizardMessages.SSLDIALOG_TYPE);
			GridData gd42 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
			portLabel.setLayoutData(gd42);
	
			Composite types = createTypeButtons(composite);
			GridData gd43 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
			types.setLayoutData(gd43);
		}

		certLabel = new Label(composite, SWT.WRAP);
		certLabel.setText(WizardMessages.SSLDIALOG_CERT_LABEL);
		GridData gd5 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		certLabel.setLayoutData(gd5);

		Composite certPathArea = createCertPathArea(composite);
		GridData gd6 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		certPathArea.setLayoutData(gd6);

		passLabel = new Label(composite, SWT.WRAP);
		passLabel.setText(WizardMessages.SSLDIALOG_PASS_LABEL);
		GridData gd7 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		passLabel.setLayoutData(gd7);

		passValue = new Text(composite, SWT.PASSWORD | SWT.BORDER);
		GridData gd8 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		passValue.setLayoutData(gd8);
		passValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (getButton(IDialogConstants.OK_ID) != null) {
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});

		// Initial values are applied only after every widget exists, since adjustType below
		// relabels certLabel, passLabel and certButton, which are created after the type buttons.
		if (host != null) {
			hostValue.setText(host);
		}
		if (port != null) {
			portValue.setText(port);
		}
		if (showGenerateCertificate) {
			// The box starts ticked only when path equals the GENERATED_CERTIFICATE marker text.
			generateValue.setSelection(path != null && path.equals(UtilMessages.GENERATED_CERTIFICATE));
		}
		if (showType) {
			if (path != null) {
				// A smartcard path shows only the alias in the text box: "smartcard:myAlias"
				// becomes "myAlias" with the smartcard radio selected.
				if (path.startsWith("smartcard:")) {
					certValue.setText(path.substring("smartcard:".length()));
					smartcardCertButton.setSelection(true);
				}
				else {
					certValue.setText(path);
					fileCertButton.setSelection(true);
				}
			}
			else {
				// With no path, the file type is the default.
				fileCertButton.setSelection(true);
			}
			// Passing false makes adjustType only relabel, without clearing the values just filled
			// in.
			adjustType(false);
		}
		else if (path != null) {
			certValue.setText(path);
		}

		if (pass != null) {
			passValue.setText(pass);
		}
		if (showGenerateCertificate) {
			// Ticking saves the current certificate and password and shows the marker text in both
			// fields; unticking restores the saved values, or empty strings if none. Both fields
			// are disabled while ticked so the marker cannot be edited.
			generateValue.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					boolean gen = generateValue.getSelection();
					if (gen) {
						prevPath = certValue.getText();
						prevPass = passValue.getText();
						certValue.setText(UtilMessages.GENERATED_CERTIFICATE);
						passValue.setText(UtilMessages.GENERATED_CERTIFICATE);
					} else {
						certValue.setText(prevPath != null ? prevPath : "");
						passValue.setText(prevPass != null ? prevPass : "");
					}
					certValue.setEnabled(!gen);
					passValue.setEnabled(!gen);
					if (getButton(IDialogConstants.OK_ID) != null) {
						getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
					}
				}
			});
			// The selection listener only runs on user clicks, so the enabled state for the
			// initial selection is applied here.
			boolean gen = generateValue.getSelection();
			certValue.setEnabled(!gen);
			passValue.setEnabled(!gen);
		}
		// Attaches a context help id to the dialog area.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(compositeParent, "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0095");
		return compositeParent;
	}

	private Composite createTypeButtons(Composite parent) {
		Composite radioParent = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		radioParent.setLayout(gl);
		
		// One listener serves both radio buttons; adjustType works out the type from
		// fileCertButton, so it does not matter which button fired.
		SelectionListener selListener = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				adjustType(true);
			}
		};
		fileCertButton = new Button(radioParent, SWT.RADIO);
		fileCertButton.setText(WizardMessages.SSLDIALOG_FILE);
		fileCertButton.addSelectionListener(selListener);
		smartcardCertButton = new Button(radioParent, SWT.RADIO);
		smartcardCertButton.setText(WizardMessages.SSLDIALOG_SMARTCARD);
		smartcardCertButton.addSelectionListener(selListener);
		
		return radioParent;
	}

	private Composite createCertPathArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		ret.setLayout(layout);

		certValue = new Text(ret, SWT.BORDER);
		GridData gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		certValue.setLayoutData(gd1);
		certValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (getButton(IDialogConstants.OK_ID) != null) {
					getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
				}
			}
		});
		// Gives screen readers the certificate label text as this field's name, whichever type is
		// shown.
		certValue.getAccessible().addAccessibleListener(new AccessibleAdapter() {

			@Override
			public void getName(AccessibleEvent e) {
				e.result = WizardMessages.SSLDIALOG_CERT_LABEL;
			}
		});

		certButton = new Button(ret, SWT.PUSH);
		GridData gd2 = new GridData(SWT.END, SWT.CENTER, false, false);
		certButton.setLayoutData(gd2);
		certButton.setText(WizardMessages.SSLDIALOG_BROWSE_WSP_BUTTON);
		certButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The same push button browses the workspace when there is no type choice or the
				// file type is chosen, and opens the alias picker for smartcards.
				if (showType == false || fileCertButton.getSelection()) {
					browseCertificate();
				}
				else { // Smart card selected
					selectAlias();
				}
			}
		});
		return ret;
	}

	/**
	 * Lets the user pick a workspace file whose type is in certificateExtensionsSet and stores its
	 * full workspace path in portable form, the form validateCertificateInfo resolves against the
	 * workspace root. Validation runs again even when the picker is cancelled.
	 */
	protected void browseCertificate() {
		TestResourceSelectionDialog dialog = new TestResourceSelectionDialog(certButton.getShell(), WizardMessages.SSLDIALOG_BROWSEDIALOG_TITLE, WizardMessages.SSLDIALOG_BROWSEDIALOG_DESC) {
			@Override
			protected String getHelpId() {
				return "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0098";
			}
		};
		dialog.setResourceTypes(ProxyUiPlugin.certificateExtensionsSet);
		if (dialog.open() == Dialog.OK) {
			certValue.setText(dialog.getSelectedFile().getFullPath().toPortableString());
		}
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
		}
	}

	/**
	 * Pre-selects the alias already typed; on OK the chosen alias replaces the text, and the
	 * certValue modify listener then re-validates.
	 */
	protected void selectAlias() {
		SelectSmartcardAliasDialog dialog = new SelectSmartcardAliasDialog(certButton.getShell());
		dialog.setSelectedAlias(certValue.getText());
		if (dialog.open() == Dialog.OK) {
			certValue.setText(dialog.getSelectedAlias());
		}
	}
	
	/**
	 * Label tables indexed as in adjustType: slot 0 for the file type, slot 1 for the smartcard
	 * type.
	 */
	private static final String[] CERT_LABEL = { WizardMessages.SSLDIALOG_CERT_LABEL, WizardMessages.SSLDIALOG_CERT_ALIAS };
	private static final String[] PASS_LABEL = { WizardMessages.SSLDIALOG_PASS_LABEL, WizardMessages.SSLDIALOG_PIN_CODE };
	private static final String[] BUTTON_LABEL = { WizardMessages.SSLDIALOG_BROWSE_WSP_BUTTON, WizardMessages.SSLDIALOG_SELECT };
	
	/**
	 * Index 0 means file and 1 means smartcard. For a user click the new index is compared with
	 * the type encoded in path by the last validatePage, and nothing happens when they match: with
	 * path "smartcard:x", clicking Smartcard again returns at once and keeps the entered alias and
	 * PIN.
	 */
	private void adjustType(boolean userInitiated) {
		int index = fileCertButton.getSelection() ? 0 : 1;
		if (userInitiated) {
			int prevIndex = path != null && path.startsWith("smartcard:") ? 1 : 0;
			if (index == prevIndex) {
				return;
			}
		}
		certLabel.setText(CERT_LABEL[index]);
		passLabel.setText(PASS_LABEL[index]);
		certButton.setText(BUTTON_LABEL[index]);
		// Switching type empties the certificate and password fields so a file path and password
		// are not carried over as an alias and PIN; the layout call resizes the relabelled
		// controls to their new text.
		if (userInitiated) {
			certValue.setText("");
			passValue.setText("");
			((Composite)getContents()).layout(new Control[] { certLabel, passLabel, certButton });
			if (getButton(IDialogConstants.OK_ID) != null) {
				getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
			}
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		Control s = super.createContents(parent);
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(validatePage(true));
		}
		return s;
	}

	/**
	 * The fields are overwritten even when the input is invalid, so the getters always return the
	 * last typed values. A result with isError false is shown as a plain message rather than an
	 * error, but it still disables OK; updateMessage false would only compute the result, and
	 * every caller here passes true.
	 */
	private boolean validatePage(boolean updateMessage) {
		setErrorMessage(null);
		host = hostValue.getText();
		port = portValue.getText();
		
		path = certValue.getText();
		if (showType && smartcardCertButton.getSelection()) {
			path = "smartcard:" + path;
		}
		
		pass = passValue.getText();
		
		// This local hides the field of the same name; it is false when the check box was never
		// created.
		boolean generateValue = showGenerateCertificate ? this.generateValue.getSelection() : false;
		
		ValidationInfo i = validateInfo(host, port, path, pass, showGenerateCertificate, generateValue);
		if(i != null) {
			if (i.isError()) {
				if (updateMessage) {
					setErrorMessage(i.getMessage());
				}
			} else {
				if (updateMessage) {
					setMessage(i.getMessage());
				}
			}
			return false;
		}
		setMessage(mainMessage);
		return true;
	}
	
	/**
	 * validateInfo and the other validators return null when the input is valid; a ValidationInfo
	 * with isError false prompts for missing input, and one with isError true rejects a value.
	 */
	public static class ValidationInfo {
		String message;
		boolean isError;
		
		public ValidationInfo(String message, boolean isError) {
			this.isError = isError;
			this.message = message;
		}
		
		public boolean isError() {
			return isError;
		}
		
		public String getMessage() {
			return message;
		}
	}

	/**
	 * Checks run in a fixed order and the first problem found is returned. host and port must not
	 * be null. Empty fields give prompts and malformed values give errors; a host is only checked
	 * for emptiness and spaces. The port must parse as an int from 1 to 65535: "443" passes, while
	 * "0", "70000" and "https" fail.
	 */
	public static ValidationInfo validateInfo(String host, String port, String path, String pass, boolean showGenerate, boolean generateValue) {
		if(host.length() == 0) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_EMPTY_HOST, false);
		}

		if(host.contains(" ")) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_INVALID_HOST, true);
		}

		if(port.length() == 0) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_EMPTY_PORT, false);
		}
		
		int y = 0;
		try {
			y = Integer.parseInt(port);
		} catch (NumberFormatException e) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_INVALID_PORT, true);
		}
		
		if(y <= 0 || y > 65535) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_INVALID_PORT, true);
		}

		return validateCertificateInfo(path, pass, showGenerate, generateValue);
	}

	/**
	 * The generated marker is accepted only when the box is shown and ticked; otherwise it is
	 * treated as an ordinary path. A "smartcard:" path goes to validateSmartcardInfo without
	 * touching any file. Any other path is a workspace path, and the password is checked for
	 * emptiness only after the file is found to exist.
	 */
	public static ValidationInfo validateCertificateInfo(String path, String pass, boolean showGenerateCertificate, boolean generateValue) {
		if(path == null || path.length() == 0) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_EMPTY_CERT, false);
		}
		
		if (showGenerateCertificate && generateValue) {
			if (path.equals(UtilMessages.GENERATED_CERTIFICATE)) {
				return null;
			}
		}
		
		if (path.startsWith("smartcard:")) {
			String alias = path.substring("smartcard:".length()); // returns the part after the :
			return validateSmartcardInfo(alias, pass);
		}

		IFile f = null;
		try {
			// A path the workspace refuses as a file path is reported as an invalid path.
			f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
		} catch (IllegalArgumentException e) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_INVALID_PATH, true);
		}

		if(f == null) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_INVALID_PATH, true);
		}

		if(!f.exists()) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_INVALID_PATH, true);
		}

		if(pass == null || pass.length() == 0) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_EMPTY_PASS, false);
		}

		// The key store is read from the file's file-system location, not its workspace path.
		String fileName = f.getLocation().toPortableString();

		KeyStore ks = null;
		try {
			// SSLUtil picks the KeyStore from the file name; a failure there is reported with its
			// message.
			ks = SSLUtil.getKeyStoreBasedOnFileName(fileName);
		} catch (KeyStoreException e) {
			return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}

		// The file is tried as a zip archive first; a ZipException means it is not an archive, so
		// the whole file is read as a single key store. Any other I/O failure is reported at once.
		try {
			return validateZipFileCertificate(pass, fileName, ks);
		} catch (ZipException e) {
			try {
				return validateSingleFileCertificateFile(pass, fileName, ks);
			} catch (IOException e1) {
				return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e1.getLocalizedMessage()), true);
			}
		} catch (IOException e) {
			return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}
	}

	/**
	 * Both missing-value cases are prompts, not errors, so the dialog shows them as plain
	 * messages.
	 */
	public static ValidationInfo validateSmartcardInfo(String alias, String pin) {
		if (alias == null || alias.isEmpty()) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_ALIAS_MISSING, false);
		}
		if (pin == null || pin.isEmpty()) {
			return new ValidationInfo(WizardMessages.SSLDIALOG_PIN_MISSING, false);
		}
		// The smartcard certificate itself is not validated here
		return null;
	}

	/**
	 * Each archive entry is loaded into the same KeyStore with the same password, and each load
	 * replaces what the store held before. An empty archive is an error. Each entry stream is
	 * closed after its check and the archive is closed in the finally block, even on an early
	 * return.
	 */
	private static ValidationInfo validateZipFileCertificate(String pass,
			String fileName, KeyStore ks) throws IOException {
		ZipFile zipFile = new ZipFile(fileName);
		try {
			if (zipFile.size() == 0) {
				return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, WizardMessages.SSLDIALOG_INVALID_CERT_IO_EXC), true);
			}

			// The first valid entry makes the archive valid; otherwise the last error is returned
			ValidationInfo ret = null;
			Enumeration<? extends ZipEntry> e = zipFile.entries();
			while (e.hasMoreElements()) {

				InputStream is = zipFile.getInputStream(e.nextElement());
				try {
					ret = validateCertificateInputStream(is, ks, pass);
					if(ret == null) {
						break;
					}
				} finally {
					is.close();
				}
			}
			return ret;
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Reads the whole file as one key store and closes the stream even when validation fails.
	 */
	private static ValidationInfo validateSingleFileCertificateFile(String pass,
			String fileName, KeyStore ks) throws IOException {
		InputStream is = new FileInputStream(fileName);
		try {
			return validateCertificateInputStream(is, ks, pass);
		} finally {
			is.close();
		}
	}

	// The stream is not closed by this method, do it in the caller!
	private static ValidationInfo validateCertificateInputStream(InputStream is,
			KeyStore ks, String password) {
		// A wrong store password shows up as an IOException from load, so it is reported with the
		// generic I/O text rather than the exception message.
		try {
			ks.load(is, password.toCharArray());
		} catch (NoSuchAlgorithmException e) {
			return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		} catch (CertificateException e) {
			return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		} catch (IOException e) {
			return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, WizardMessages.SSLDIALOG_INVALID_CERT_IO_EXC), true);
		}

		// The store passes only if some alias holds a private key entry; a store with only
		// certificate entries fails. Each entry is read first without protection; if that throws
		// UnrecoverableEntryException it is read again with the store password, and if that also
		// fails the error is logged, the entry stays null and the loop moves to the next alias.
		boolean foundAtLeastOnePrivateKey = false;
		Enumeration<String> aliases = null;
		try {
			aliases = ks.aliases();
		} catch (KeyStoreException e) {
			return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
		}
		for (String alias : Collections.list(aliases)) {
			Entry entry = null;
			try {
				entry = ks.getEntry(alias, null);
			} catch (NoSuchAlgorithmException e) {
				return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
			} catch (UnrecoverableEntryException e) {
				// Retry assuming the entry is protected by the same password as the store
				try {
					entry = ks.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray()));
			    } catch (NoSuchAlgorithmException e1) {
			    	return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e1.getLocalizedMessage()), true);
			    } catch (UnrecoverableEntryException e1) {
					ProxyUiPlugin.getDefault().logError("UnAddressed: The entry is password protected and the password of the container does not make it", e1);
			    } catch (KeyStoreException e1) {
			    	return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e1.getLocalizedMessage()), true);
				}
			} catch (KeyStoreException e) {
				return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, e.getLocalizedMessage()), true);
			}

			// The loop stops at the first private key entry found, so later aliases are never
			// read.
			if (entry != null && (entry instanceof KeyStore.PrivateKeyEntry)) {
				foundAtLeastOnePrivateKey = true;
				break;
			}
		}

		if (foundAtLeastOnePrivateKey == false) {
			return new ValidationInfo(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, WizardMessages.SSLDIALOG_NO_PRIVATE_KEY_IN_CERT_DB), true);
		}
		return null;
	}

	/**
	 * Returns the host as of the last validatePage, or the constructor value if the dialog was
	 * never shown.
	 */
	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	/**
	 * The path can carry the "smartcard:" prefix or be the generated-certificate marker, exactly
	 * as validatePage built it.
	 */
	public String getPath() {
		return path;
	}

	public String getPass() {
		return pass;
	}

	/**
	 * Sets the width to 500 pixels and lets the height follow the content; it does nothing before
	 * the shell exists.
	 */
	public void adjustSize() {
        Shell sshell = getShell();
        if (sshell != null) {
            Point size = sshell.computeSize(500, SWT.DEFAULT); 
            sshell.setSize(size);
        }
	}
}
