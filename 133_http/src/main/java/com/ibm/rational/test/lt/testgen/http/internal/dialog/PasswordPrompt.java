/*
 * Modal credential prompt for a host that asks for user name, password and either a Kerberos realm
 * or an NTLM domain, depending on the protocol flags passed in. When the protocol is known only
 * one of the realm and domain fields is built; when it is unknown both are built together with a
 * pair of radio buttons, and OK stays disabled until one is chosen. modifyText and widgetSelected
 * keep the trimmed user name, the realm-or-domain value and the protocol flags current, and
 * enableOkButton recomputes the OK state after every change. Callers read the results through the
 * get...Input and getIs... accessors once the dialog closes.
 */
package com.ibm.rational.test.lt.testgen.http.internal.dialog;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.http.HttpPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class PasswordPrompt extends TrayDialog implements ModifyListener,
		SelectionListener {

	private String title;
	private String domainName;
	private String userName;

	private Label domainnameLabel;
	private Label realmnameLabel;

	private Text userNameBox;
	private Text domainNameBox;
	private Text realmNameBox;
	private Text passwordBox;

	private Button isKerberos;
	private Button isNTLM;

	/**
	 * These hold the current entries that the OK check and the accessors use; user name and
	 * realm-or-domain are trimmed, the password is not.
	 */
	private String usernameValue;
	private String domainnameValue;
	private String passwordValue;

	private boolean isKerberosValue = false;
	private boolean isNTLMValue = false;

	/**
	 * Suffixes appended to the plug-in prefix to form the help context id for each protocol mode.
	 */
	private final String CH_KERBEROS = "PasswordPromptKerberos";
	private final String CH_NTLM = "PasswordPromptNTLM";
	private final String CH_UNKNOWN = "PasswordPromptUnknown";

	// hostname, domainname, username, isKerberos, isNTLM
	public PasswordPrompt(Shell parentShell, String hostname,
			String domainName, String username, Boolean isKerberosV,
			Boolean isNTLMV) {
		super(parentShell);

		this.domainName = domainName; // realm
		this.domainnameValue = domainName;

		this.userName = username;
		this.usernameValue = username;

		this.isKerberosValue = isKerberosV;
		this.isNTLMValue = isNTLMV;

		// Both or neither flag means the protocol is unknown: the generic title is used and both
		// flags are forced true, which later makes createDialogArea build both fields and the
		// radio buttons.
		if ((isKerberosValue && isNTLMValue) || (!isKerberosValue && !isNTLMValue)) {
			this.title = DialogMessages.CONN_TO_TEXT;
			this.isNTLMValue = true;
			this.isKerberosValue = true;
		} else if (isKerberosValue) {
			this.title = DialogMessages.KERBEROS_TO_TEXT;
		} else {
			this.title = DialogMessages.NTLM_TO_TEXT;
		}

		// The chosen message is formatted with the host name as its only argument, so the title
		// names the server.
		this.title = MessageFormat.format(title, new String[] { hostname });
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.horizontalSpacing = 7;
		composite.setLayout(layout);

		Label imageLabel = new Label(composite, SWT.NONE);

		try {
			URL imageFileURL = new URL(HttpPlugin.getDefault().getBundle()
					.getEntry("/"), "icons/pwd.gif");
			ImageDescriptor imageDescriptor = ImageDescriptor
					.createFromURL(imageFileURL);
			final Image image = imageDescriptor.createImage();
			image.setBackground(composite.getBackground());
			imageLabel.setImage(image);
			imageLabel.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
		} catch (MalformedURLException e) {
			PDLog.INSTANCE.log(HttpPlugin.getDefault(),
					"RPTP0001W_IMAGE_FILE_NOT_FOUND", 49, new String[] { "icons/pwd.gif" }, e);//$NON-NLS-1$
		}

		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
				| GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_VERTICAL);
		imageLabel.setLayoutData(gridData);

		Label hostnameLabel = new Label(composite, SWT.NONE);
		hostnameLabel.setText(title);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);
		hostnameLabel.setLayoutData(gridData);

		if (isKerberosValue) { // if is kerberos we will have a realm name
								// instead of the domain name (for NTLM).
			this.realmnameLabel = new Label(composite, SWT.NONE);
			realmnameLabel.setText(DialogMessages.REALM_NAME_PROMPT);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			realmnameLabel.setLayoutData(gridData);

			this.realmNameBox = new Text(composite, SWT.BORDER);
		}

		// Widgets go into the two-column grid in creation order, so in unknown mode the realm row
		// comes first and the domain row second.
		if (isNTLMValue) {
			domainnameLabel = new Label(composite, SWT.NONE);
			domainnameLabel.setText(DialogMessages.DOMAIN_NAME_PROMPT);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			domainnameLabel.setLayoutData(gridData);

			this.domainNameBox = new Text(composite, SWT.BORDER);
		}
		
		//setup the help context 
		if ((!isKerberosValue) && (isNTLMValue)) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.ibm.rational.test.lt.testgen.http."+CH_NTLM);
		} else if ((isKerberosValue) && (!isNTLMValue)) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.ibm.rational.test.lt.testgen.http."+CH_KERBEROS);
		} else{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.ibm.rational.test.lt.testgen.http."+CH_UNKNOWN);
		}
		
		// Text is set before the listener is attached so this initial value does not trigger
		// modifyText, whose enableOkButton call needs the OK button that is not yet created.
		if (this.domainNameBox != null) {
			this.domainNameBox.setText(domainName);
			this.domainNameBox.addModifyListener(this);
		}

		if (this.realmNameBox != null) {

			// In unknown mode the initial value goes only into the domain field and the realm
			// field starts empty.
			if (this.domainNameBox == null) {

				this.realmNameBox.setText(domainName); // setting the realm name
														// with the domain name
														// value, there is a
														// possibility that
														// domainnameValue is
														// NULL

			}

			this.realmNameBox.addModifyListener(this);

		}

		// Seeds domainnameValue from the field just filled; in unknown mode it becomes null so OK
		// stays off until a protocol is picked.
		this.setDomainNameValue();

		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
		gridData.widthHint = 120;
		if (this.domainNameBox != null)
			domainNameBox.setLayoutData(gridData);
		if (this.realmNameBox != null) {
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
			gridData.widthHint = 120;
			realmNameBox.setLayoutData(gridData);
		}

		Label usernameLabel = new Label(composite, SWT.NONE);

		userNameBox = new Text(composite, SWT.BORDER);
		usernameLabel.setText(DialogMessages.KERB_USER_NAME_PROMPT);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		usernameLabel.setLayoutData(gridData);

		userNameBox.setText(userName);
		userNameBox.addModifyListener(this);
		setUserNameValue();

		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
		gridData.widthHint = 120;
		userNameBox.setLayoutData(gridData);

		Label passwordLabel = new Label(composite, SWT.NONE);
		passwordLabel.setText(DialogMessages.PASSWORD_PROMPT);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		passwordLabel.setLayoutData(gridData);

		passwordBox = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
		passwordBox.setLayoutData(gridData);
		passwordBox.addModifyListener(this);

		// Unknown mode only: an empty label fills the first grid column so the radio pair lines up
		// under the input fields; neither radio starts selected.
		if (isKerberosValue && isNTLMValue) {
			new Label(composite, SWT.NONE);
			Composite cRadios = new Composite(composite, SWT.NONE);

			GridLayout gl = new GridLayout(2, true);
			cRadios.setLayout(gl);
			cRadios.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true,
					false, 1, 1));

			this.isKerberos = new Button(cRadios, SWT.RADIO);
			isKerberos.setText(DialogMessages.KERBEROS_CHECK);
			isKerberos.setSelection(false);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			isKerberos.setLayoutData(gridData);
			isKerberos.addSelectionListener(this);

			this.isNTLM = new Button(cRadios, SWT.RADIO);
			isNTLM.setText(DialogMessages.NTLM_CHECK);
			isNTLM.setSelection(false);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			isNTLM.setLayoutData(gridData);
			isNTLM.addSelectionListener(this);

		}

		// Focus goes to the first field likely to need input: with a known domain, the password if
		// a user name is also known, otherwise the user name; with no domain, the realm field,
		// else the domain field.
		if (domainName != null && domainName.length() != 0) {
			if (userName != null && userName.length() != 0)
				passwordBox.forceFocus();
			else
				userNameBox.forceFocus();
		} else if (this.realmNameBox != null) {
			this.realmNameBox.forceFocus();
		} else if (this.domainNameBox != null) {
			this.domainNameBox.forceFocus();
		}

		composite.pack();
		return composite;
	}

	protected void setUserNameValue() {
		usernameValue = userNameBox.getText().trim();
	}

	/**
	 * Reads the realm or domain from the box matching the single active protocol; while both flags
	 * are true there is no choice yet, so the value is null.
	 */
	protected void setDomainNameValue() {

		if ((isNTLMValue) && (isKerberosValue)) {
			domainnameValue = null;
		} else if (isNTLMValue) {

			domainnameValue = domainNameBox.getText().trim();
		} else if (isKerberosValue) {

			domainnameValue = realmNameBox.getText().trim();

		} else {
			domainnameValue = null;

		}

	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);

		// Runs after super has created OK, so enableOkButton can look it up; the user name is
		// re-read first so the initial state reflects the prefilled text.
		this.setUserNameValue();
		this.enableOkButton();
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (title != null) {
			newShell.setText(title);
		}
	}

	protected void okPressed() {
		super.okPressed();
	}

	/**
	 * Routes each edit to the matching field; realm and domain edits both go through
	 * setDomainNameValue, which reads whichever box the current protocol selects.
	 */
	public void modifyText(ModifyEvent e) {
		if (e.widget == userNameBox)
			this.setUserNameValue();
		else if (e.widget == domainNameBox)
			this.setDomainNameValue();
		else if (e.widget == realmNameBox)
			this.setDomainNameValue();
		else if (e.widget == passwordBox)
			passwordValue = passwordBox.getText();

		enableOkButton();
	}

	/**
	 * SWT sends selection events to both the newly selected and the deselected radio, e.g.
	 * switching from Kerberos to NTLM delivers isKerberos with false, giving NTLM, then isNTLM
	 * with true, also giving NTLM; either way the flags end up opposite.
	 */
	public void widgetSelected(SelectionEvent e) {

		if (e.widget == isKerberos) {
			this.isKerberosValue = this.isKerberos.getSelection();
			this.isNTLMValue = !isKerberosValue;
			// One of: isNTLM or isKerberos should be always true

			this.setDomainNameValue(); // we change the domainnameValue to
										// realmnameValue

		} else if (e.widget == isNTLM) {
			this.isNTLMValue = this.isNTLM.getSelection(); // is NTLM
			this.isKerberosValue = !isNTLMValue;
			// One of: isNTLM or isKerberos should be always true

			this.setDomainNameValue(); // we change the realmnameValue to
										// domainnameValue

		}
		// These four widgets exist here because the radios are built only in unknown mode, which
		// also creates both realm and domain rows; the inactive protocol's row is greyed out.
		this.realmnameLabel.setEnabled(this.isKerberosValue);
		this.realmNameBox.setEnabled(this.isKerberosValue);

		this.domainnameLabel.setEnabled(this.isNTLMValue);
		this.domainNameBox.setEnabled(this.isNTLMValue);
		this.enableOkButton();

	}

	public void widgetDefaultSelected(SelectionEvent e) {
		this.widgetSelected(e);
	}

	private void enableOkButton() {

		// OK needs a non-empty user, realm-or-domain and password and a single chosen protocol;
		// e.g. user "bob", domain "CORP", password "x" but no radio picked yet leaves OK off.
		if ((this.usernameValue != null && this.usernameValue.length() > 0)
				&& (this.domainnameValue != null &&  this.domainnameValue.length() > 0)
				&& (this.passwordValue != null && this.passwordValue.length() > 0)
				&& (!(isKerberosValue && isNTLMValue))) {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		} else {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	/**
	 * Accessors return the latest tracked values; getDomainNameInput holds the realm in Kerberos
	 * mode and the domain in NTLM mode.
	 */
	public String getUserNameInput() {
		return this.usernameValue;

	}

	public String getDomainNameInput() {
		return this.domainnameValue;
	}

	public String getPasswordInput() {
		return this.passwordValue;
	}

	/**
	 * Returns the flag autoboxed; when OK was pressed, exactly one of this and getIsNTLM is true.
	 */
	public Boolean getIsKerberos() {
		return this.isKerberosValue;
	}

	public Boolean getIsNTLM() {
		return this.isNTLMValue;
	}
}
