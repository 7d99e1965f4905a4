/*
 * Modal dialog that asks for credentials for an authenticating host, using Kerberos (realm field),
 * NTLM (domain field) or, when the protocol is unknown, both fields plus a pair of radio buttons.
 * The constructor fixes the protocol flags and the title. createDialogArea builds only the rows
 * those flags call for and caches the initial values. After that, modifyText and widgetSelected
 * keep the cached values and flags current and re-run enableOkButton. Callers read the getters
 * after the dialog closes; the cached fields hold the input once the widgets are gone.
 */
package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.ui.ITestGenUIConstants;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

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

/**
 * This class prompts the user to enter information on encountering authentication page
 * 
 *
 */
public class PasswordPrompt extends TrayDialog implements ModifyListener, SelectionListener {

	private String title;
	private String domainName;
	private String userName;
	
	/**
	 * These controls are created only for the protocols in use; the ones not in use stay null,
	 * which later code checks.
	 */
	private Label domainnameLabel, realmnameLabel;
	private Text userNameBox;
	private Text domainNameBox;
	private Text realmNameBox;
	private Text passwordBox;
	private Button isKerberos, isNTLM;
	
	/**
	 * These are cached copies of the inputs. domainnameValue holds either the domain or the realm,
	 * depending on which protocol is selected.
	 */
	private String usernameValue;
	private String domainnameValue;
	private String passwordValue;
	private boolean isKerberosValue = false, isNTLMValue = false;
	
	/**
	 * Both Boolean flags are unboxed, so neither may be null.
	 */
	public PasswordPrompt(Shell parentShell, String hostname, String domainName, String username, Boolean isKerberos, Boolean isNTLM) {
		super(parentShell);
		this.domainName = domainName;
		this.domainnameValue = domainName;
		this.userName = username; 
		this.usernameValue = username;
		isKerberosValue = isKerberos;
		isNTLMValue = isNTLM;
		// If both flags are true or both are false, the protocol is unknown. The generic title is
		// used and both flags are forced true, which makes the dialog show both fields and the
		// radio buttons. OK then stays disabled until one protocol is chosen.
		if ((isKerberosValue && isNTLMValue) || ((!isKerberosValue) && (!isNTLMValue)))
		{
			title = (TestGenUIPlugin.getString("CONN_TO_TEXT")); //$NON-NLS-1$
			isNTLMValue = true;
			isKerberosValue = true;
		}
		else
		{
			if (isKerberosValue)
			{
				title = (TestGenUIPlugin.getString("KERBEROS_TO_TEXT")); //$NON-NLS-1$
			}
			else 
			{		
				title = (TestGenUIPlugin.getString("NTLM_TO_TEXT")); //$NON-NLS-1$
			}
		}
		// The chosen pattern is formatted with the host name as its only argument.
		title = MessageFormat.format(title, new String[] {hostname});
	}
	
	
	/**
	 * Dialog Area
	 */
	protected Control createDialogArea(Composite parent) {
		
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.horizontalSpacing = 7;
		composite.setLayout(layout);

		Label imageLabel = new Label(composite, SWT.NONE);
		URL imageFileURL = null;
		try {
			imageFileURL = new URL(TestGenUIPlugin.getInstance().getInstallURL(), ITestGenUIConstants.IMG_PWD);
			ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(imageFileURL);
			final Image image = imageDescriptor.createImage();
			image.setBackground(composite.getBackground());
			imageLabel.setImage(image);
			imageLabel.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent event) {
					image.dispose();
				}
			});
		} catch (MalformedURLException e) {
			PDLog
			.INSTANCE
			.log(TestGenUIPlugin.getInstance(),
					"RPTP0001W_IMAGE_FILE_NOT_FOUND", //$NON-NLS-1$
					49, new String[] {
							ITestGenUIConstants.IMG_PWD}, e);
		}
		GridData gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_CENTER
				| GridData.VERTICAL_ALIGN_CENTER
				| GridData.GRAB_VERTICAL);
		imageLabel.setLayoutData(gridData);

		Label hostnameLabel = new Label(composite, SWT.NONE);
		hostnameLabel.setText(title);
		gridData = new GridData(
				GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_CENTER
				| GridData.GRAB_VERTICAL);
		hostnameLabel.setLayoutData(gridData);

		// The realm row appears for Kerberos and the domain row for NTLM. In the unknown case,
		// both appear, realm first.
		if (isKerberosValue) {
			realmnameLabel = new Label(composite, SWT.NONE);
			realmnameLabel.setText(TestGenUIPlugin.getString("REALM_NAME_PROMPT")); //$NON-NLS-1$
			gridData = new GridData(
					GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			realmnameLabel.setLayoutData(gridData);

			realmNameBox = new Text(composite, SWT.BORDER);		
		}

		if (isNTLMValue) {
			domainnameLabel = new Label(composite, SWT.NONE);
			domainnameLabel.setText(TestGenUIPlugin.getString("DOMAIN_NAME_PROMPT")); //$NON-NLS-1$
			gridData = new GridData(
					GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			domainnameLabel.setLayoutData(gridData);

			domainNameBox = new Text(composite, SWT.BORDER);
		}

		if (!isKerberosValue && isNTLMValue)
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, TestGenUIPlugin.getID() + '.' + "PasswordPromptNTLM");		
		}
		else if (isKerberosValue && !isNTLMValue)
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, TestGenUIPlugin.getID() + '.' + "PasswordPromptKerberos");
		}
		else
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, TestGenUIPlugin.getID() + '.' + "PasswordPromptUnknown");	
		}

		// Listeners are attached after the initial text is set, so filling the boxes does not call
		// modifyText before the OK button exists.
		if (domainNameBox != null)
		{
			domainNameBox.setText(domainName);
			domainNameBox.addModifyListener(this);
		}
		if (realmNameBox != null)
		{
			// For Kerberos only, the caller's domain name pre-fills the realm box. When both boxes
			// exist, it goes only into the domain box and the realm starts blank.
			if (domainNameBox == null)
			{
				realmNameBox.setText(domainName);
			}
			realmNameBox.addModifyListener(this);
		}
		// For example, with NTLM only and domain "CORP", domainnameValue becomes "CORP". In the
		// unknown case it becomes null.
		setDomainNameValue();
		gridData = new GridData(
				GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.widthHint = 120;
		if (domainNameBox != null)
		{
			domainNameBox.setLayoutData(gridData);
		}
		if (realmNameBox != null)
		{
			gridData = new GridData(
					GridData.FILL_HORIZONTAL
					| GridData.VERTICAL_ALIGN_BEGINNING);
			gridData.widthHint = 120;
			realmNameBox.setLayoutData(gridData);
		}
		
		// The label is created before the text box, so the grid puts the label in the left column
		// even though its text is set afterwards.
		Label usernameLabel = new Label(composite, SWT.NONE);
		userNameBox = new Text(composite, SWT.BORDER);
		usernameLabel.setText(TestGenUIPlugin.getString("KERB_USER_NAME_PROMPT")); //$NON-NLS-1$
		gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		usernameLabel.setLayoutData(gridData);		
		userNameBox.setText(userName);
		userNameBox.addModifyListener(this);		
		setUserNameValue();
		gridData = new GridData(
				GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.widthHint = 120;	
		userNameBox.setLayoutData(gridData);
		
		Label passwordLabel = new Label(composite, SWT.NONE);
		passwordLabel.setText(TestGenUIPlugin.getString("PASSWORD_PROMPT")); //$NON-NLS-1$
		gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		passwordLabel.setLayoutData(gridData);
		
		passwordBox = new Text(composite, SWT.PASSWORD | SWT.BORDER);
		gridData = new GridData(
				GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		passwordBox.setLayoutData(gridData);
		passwordBox.addModifyListener(this);
		
		// Both radio buttons start unselected, so both flags stay true and OK stays disabled until
		// the user clicks one. The empty label fills the left grid cell.
		if(isKerberosValue && isNTLMValue)
		{
			// Empty cell, then two radio buttons to choose between Kerberos and NTLM
			imageLabel = new Label(composite, SWT.NONE);
			Composite cRadios = new Composite(composite, SWT.NONE);
			cRadios.setLayout(new GridLayout(2, true));
			cRadios.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 1, 1));
			
			isKerberos = new Button(cRadios, SWT.RADIO);
			isKerberos.setText(TestGenUIPlugin.getString("KERBEROS_CHECK")); //$NON-NLS-1$
			isKerberos.setSelection(false);
			gridData = new GridData(
					GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			isKerberos.setLayoutData(gridData);
			isKerberos.addSelectionListener(this);
			
			isNTLM = new Button(cRadios, SWT.RADIO);
			isNTLM.setText(TestGenUIPlugin.getString("NTLM_CHECK")); //$NON-NLS-1$
			isNTLM.setSelection(false);
			gridData = new GridData(
					GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			isNTLM.setLayoutData(gridData);
			isNTLM.addSelectionListener(this);
		}

		// With a known domain, focus goes to the first field still likely empty: password if a
		// user name was given, otherwise user name. Without a domain, focus goes to the realm box,
		// or else the domain box.
		if (domainName != null && domainName.length()!=0)
		{
			if (userName != null && userName.length()!=0)
			{
				passwordBox.forceFocus();
			}
			else
				userNameBox.forceFocus();
		}
		else
		{
			if (realmNameBox != null)
			{
				realmNameBox.forceFocus();
			}
			else if (domainNameBox != null)
			{
				domainNameBox.forceFocus();
			}
		}
		
		composite.pack();
		
		return composite;
	
	}

	protected void setUserNameValue() {
		// The text is trimmed, so a user name made only of spaces counts as empty for the OK
		// check.
		usernameValue = userNameBox.getText().trim();
	}
	
	protected void setDomainNameValue() 
	{
		// With both flags still true, no protocol has been chosen, so there is no domain value
		// yet. Otherwise the value comes from the box that belongs to the selected protocol.
		if (isNTLMValue && isKerberosValue)
		{
			domainnameValue = null;
		}
		else if (isNTLMValue) 
		{
			domainnameValue = domainNameBox.getText().trim();
		}
		else if (isKerberosValue) 
		{
			domainnameValue = realmNameBox.getText().trim();
		}
		else
		{
			domainnameValue = null;
		}
	}
	
	
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The user name is cached again here before the first OK check, because that check needs
		// it.
		setUserNameValue();
		enableOkButton();
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if(title != null) {
			newShell.setText(title);
		}
	}
	
	protected void okPressed() {
		super.okPressed();
	}

	public void modifyText(ModifyEvent e) {
		// Only the box that changed is re-read. A realm or domain edit re-derives domainnameValue
		// through the protocol mapping, and the password is stored untrimmed.
		if(e.widget == userNameBox) 
		{
			setUserNameValue();
		} 
		else if(e.widget == domainNameBox) 
		{
			setDomainNameValue();
		}
		else if (e.widget ==  realmNameBox)
		{
			setDomainNameValue();
		}
		else if(e.widget == passwordBox) 
		{
			passwordValue = passwordBox.getText();
		}
		enableOkButton();
	}
	
	public void widgetSelected(SelectionEvent e)
	{
		// SWT sends a selection event to both radios when the choice changes, and both branches
		// leave the flags mutually exclusive. For example, clicking NTLM gives NTLM true and
		// Kerberos false, reads the domain from the domain box, and disables the realm row.
		if(e.widget == isKerberos) 
		{
			isKerberosValue = isKerberos.getSelection();
			isNTLMValue = !isKerberosValue;
			setDomainNameValue();
		} 
		else if(e.widget == isNTLM) 
		{
			isNTLMValue = isNTLM.getSelection();
			isKerberosValue = !isNTLMValue;
			setDomainNameValue();
		}
		
		// These controls are non-null here because the radio buttons exist only when both rows
		// were built.
		realmnameLabel.setEnabled(isKerberosValue);
		realmNameBox.setEnabled(isKerberosValue);
		domainnameLabel.setEnabled(isNTLMValue);
		domainNameBox.setEnabled(isNTLMValue);
		enableOkButton();	
	
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	private void enableOkButton() {
		// OK needs a non-blank user name, domain or realm, and password, and exactly one protocol.
		// A password made only of spaces still counts, because it is not trimmed.
		if(usernameValue == null || usernameValue.length() <= 0 || 
				domainnameValue == null || domainnameValue.length() <=0 || 
				passwordValue == null || passwordValue.length() <= 0 ||
				(isKerberosValue && isNTLMValue))//Must have an NTLM or Kerberos radio button selected
		{
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else 
		{
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}		
	}

	public String getUserNameInput() {
		return usernameValue;
	}
	
	public String getDomainNameInput() 
	{
		return domainnameValue;
	}
	public String getPasswordInput() {
		return passwordValue;
	}

	/**
	 * Once a radio choice has been made, exactly one of the two flags is true. With a single
	 * protocol given at construction, they keep their constructor values.
	 */
	public Boolean getIsKerberos() 
	{
		return isKerberosValue;
	}

	public Boolean getIsNTLM() 
	{
		return isNTLMValue;
	}

	//Strings for help constants
	private final String CH_KERBEROS = "PasswordPromptKerberos";
	/**
	 * These are the same help-context suffixes that createDialogArea passes as literals.
	 */
	private final String CH_NTLM = "PasswordPromptNTLM";
	private final String CH_UNKNOWN = "PasswordPromptUnknown";
	
}
