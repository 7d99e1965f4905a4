/*
 * Lets the user pick one of several ways for the recorder to reach an SAP system, validates the
 * chosen way, and keeps it and its field values in the plugin preference store. createControl
 * reads the stored connection type, builds one radio button per option, each with its input panel,
 * and then enables only the chosen option's fields. Every text edit or radio change goes through
 * modifyText or widgetSelected into checkValues, which sets the page message and completeness from
 * the current connectionType. The wizard reads the results through getRecorderData and
 * getConnectionType. saveSettings writes every field back so the next createControl starts from
 * those values.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.utils.SapAccessibleListener;
import com.ibm.rational.test.lt.recorder.sap.utils.SapLogonIni;
import com.ibm.rational.test.lt.runtime.sap.recorder.dotnet.SapTestConnectionUtil;

import java.io.File;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage;

@SuppressWarnings("restriction")
public class SapSettingsWizardPage extends WizardPage implements ModifyListener, SelectionListener {
	/**
	 * Root of every preference key on this page; each other key appends a suffix to it, so
	 * changing it would leave values stored under the old keys unread.
	 */
	public static final String prefKeyRoot = 
		"com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs"; //$NON-NLS-1$
	/**
	 * Used both as the preference key for the logon name and as the query key getRecorderData
	 * answers with the logon text.
	 */
	public static final String sapLogonPrefKey = 
		prefKeyRoot+".logon"; //$NON-NLS-1$
	/**
	 * saveSettings never stores under this key; it is only a query key for getRecorderData, which
	 * builds the answer from the server fields or the connection string text.
	 */
	public static final String sapConnectionStringPrefKey = 
		prefKeyRoot+".connection"; //$NON-NLS-1$
	public static final String sapShortcutFilenamePrefKey = 
		prefKeyRoot+".shortcut"; //$NON-NLS-1$
	public static final String connectionTypePrefKey =
		prefKeyRoot+".connectionType"; //$NON-NLS-1$

	/**
	 * Public so other classes can read the stored server address and system number; the
	 * constructor gives the system number key a default.
	 */
	public static final String ipAdressKey = prefKeyRoot+".ipAddress"; //$NON-NLS-1$
	public static final String systemNumberKey = prefKeyRoot+".systemNumber"; //$NON-NLS-1$
	
	/**
	 * Private keys that only this page reads and writes, holding raw field text for the server and
	 * connection string options.
	 */
	private static final String otherOptionKey = prefKeyRoot+".otherOption"; //$NON-NLS-1$
	private static final String connectionStringKey = prefKeyRoot+".connectionString"; //$NON-NLS-1$

	// 0 = logon name, 1 = server information, 2 = connection string,
	// 3 = existing session, 4 = shortcut file, 6 = portal credential
	private int connectionType = -1;

	/**
	 * Holds either a Text or a Combo, chosen in createConnectionControl by whether logon
	 * descriptions exist; readers go through textValue so both kinds work.
	 */
	private Control logonSystemNameControl = null;
	private Button useLogonSystemNameBtn = null;
	private Button useServerInformationBtn = null;
	private Text ipAddressText = null;
	private Text systemNumberText = null;
	private Text otherOptionText = null;
	private Button useConnectionStringBtn = null;
	private Text connectionStringText = null;
	private Button editConnectionStringBtn = null;
	private Button useExistingSessionBtn = null;
	private Button useSapPortalCredentialBtn = null;
	private Button useShortcutBtn = null;
	private Text shortcutFilenameText = null;
	private Button browseShortcuFilenameBtn = null;
	
	public SapSettingsWizardPage() {
		super(SapSettingsWizardPage.class.getName());

		this.setImageDescriptor(SapRecorderWizard.img);
		setTitle(RecorderMessages.SapRecorderWizardPageTitle);
		setDescription(RecorderMessages.SapRecorderWizardPageDesc);
		// Registers "00" as the store default for the system number before any control reads it,
		// so a first-time user sees that value in the field.
		SapRecorderPlugin.getDefault().getPreferenceStore().setDefault(SapSettingsWizardPage.systemNumberKey, "00"); //$NON-NLS-1$
		setPageComplete(false);
		
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
	  final Composite container = new Composite(parent, SWT.NONE);
	  container.setFont(parent.getFont());
	  final GridLayout fillLayout = new GridLayout();
	  container.setLayout(fillLayout);
	  container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
	  setControl(container);
	  
	  // Must be read before createConnectionControl, because each radio button's initial selection
	  // compares against connectionType; with nothing stored, getInt returns the store's default
	  // int of 0, which selects the logon option.
	  connectionType = SapRecorderPlugin.getDefault().getPreferenceStore().getInt(SapSettingsWizardPage.connectionTypePrefKey);
	  
	  createConnectionControl(container);

	  // Must follow creation because it touches every input field; the setText calls during
	  // creation have already fired modifyText and run checkValues(true) before any enabling.
	  updateConnectionControl();
	  
	  setPageComplete(false);
	  // Validates again with updateStatus false; its setMessage(null) clears any warnings raised
	  // while stored values were loaded, so the page usually opens without a message but still
	  // with the correct completeness.
	  checkValues(false);
	  
	  // Attaches the context help id to the whole page container.
	  SapRecorderPlugin.getWorkbenchHelpSystem().setHelp(container, "com.ibm.rational.test.lt.recorder.sap.srtw0020"); //$NON-NLS-1$
	}

	
	/**
	 * Builds the option groups in on-screen order: logon name, server information, connection
	 * string, shortcut file, portal credential, existing session. All radio buttons share this
	 * page's widgetSelected, and each input panel is indented 18 pixels so it sits under its
	 * button. Listeners are added before setText, so restoring stored values already runs
	 * validation.
	 */
	private void createConnectionControl(Composite container)
	{
		//
		// Logon Name option
		//
		
		useLogonSystemNameBtn = new Button(container, SWT.RADIO);
		useLogonSystemNameBtn.setText(RecorderMessages.SapRecorderWizardPage2_USERESSTRING2);
		// Radio buttons that share the same parent are mutually exclusive in SWT, so only the one
		// matching the stored type starts selected.
		useLogonSystemNameBtn.setSelection(connectionType == 0);
		useLogonSystemNameBtn.addSelectionListener(this);
		
		final Composite sysnamePanel = new Composite(container, SWT.NONE);
		final GridLayout opensapOptionsLayout = new GridLayout(2, false);
		sysnamePanel.setLayout(opensapOptionsLayout);
		GridData opensapData = new GridData(GridData.FILL_HORIZONTAL);
		opensapData.horizontalIndent = 18;
		sysnamePanel.setLayoutData(opensapData);
		
		final Label logonSystemNameLabel = new Label(sysnamePanel,SWT.WRAP);
		logonSystemNameLabel.setText(RecorderMessages.SapRecorderWizardPage2_SELECT_SAP_CONNECTION_LABEL);

		SapLogonIni sli = new SapLogonIni();
		String[] descriptions = sli.getDescriptions();
		// When no descriptions are available, the logon name is typed into a plain Text; otherwise
		// an editable Combo lists them and still accepts typed text.
		if(descriptions == null  ||  descriptions.length == 0)
		{
			final Text logonSystemNameText = new Text(sysnamePanel,SWT.BORDER);
			logonSystemNameText.addModifyListener(this);
			logonSystemNameText.setText(SapRecorderPlugin.getDefault().
					getPreferenceStore().getString(SapSettingsWizardPage.sapLogonPrefKey));
			logonSystemNameControl = logonSystemNameText;
		}
		else
		{
			final Combo logonSystemNameCombo = new Combo(sysnamePanel,SWT.BORDER);
			
			logonSystemNameCombo.addModifyListener(this);
			// Choosing from the list also calls widgetSelected, which recomputes connectionType
			// from the radio buttons (unchanged here) and revalidates.
			logonSystemNameCombo.addSelectionListener(this);
			
			for(int i=0; i <descriptions.length; i++)
				logonSystemNameCombo.add(descriptions[i]);

			// Restores the stored name as text, even if it is not among the listed descriptions.
			logonSystemNameCombo.setText(SapRecorderPlugin.getDefault().
					getPreferenceStore().getString(SapSettingsWizardPage.sapLogonPrefKey));
			logonSystemNameControl = logonSystemNameCombo;
		}
		logonSystemNameControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//
		// Server Information Option
		//
		
		useServerInformationBtn = new Button(container, SWT.RADIO);
		useServerInformationBtn.setText(RecorderMessages.SapRecorderWizardPage2_SERVER_INFORMATION);
		useServerInformationBtn.setSelection(connectionType == 1);
		useServerInformationBtn.addSelectionListener(this);
		
		final Composite serverPanel = new Composite(container, SWT.NONE);
		final GridLayout serverOptionsLayout = new GridLayout(2, false);
		serverPanel.setLayout(serverOptionsLayout);
		GridData serverData = new GridData(GridData.FILL_HORIZONTAL);
		serverData.horizontalIndent = 18;
		serverPanel.setLayoutData(serverData);
		
		
		final Label ipAddressLabel = new Label(serverPanel,SWT.WRAP);
		ipAddressLabel.setText(RecorderMessages.SapRecorderWizardPage2_SELECT_IP_ADDRESS_LABEL);
		
		// Each server field restores its stored value; every edit revalidates through modifyText.
		ipAddressText = new Text(serverPanel,SWT.BORDER);
		ipAddressText.addModifyListener(this);
		ipAddressText.setText(SapRecorderPlugin.getDefault().
				getPreferenceStore().getString(SapSettingsWizardPage.ipAdressKey));
		ipAddressText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final Label systemNumberLabel = new Label(serverPanel,SWT.WRAP);
		systemNumberLabel.setText(RecorderMessages.SapRecorderWizardPage2_SELECT_SYSTEM_NUMBER_LABEL);
		systemNumberText = new Text(serverPanel,SWT.BORDER);
		systemNumberText.addModifyListener(this);
		systemNumberText.setText(SapRecorderPlugin.getDefault().
				getPreferenceStore().getString(SapSettingsWizardPage.systemNumberKey));
		systemNumberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final Label otherOptionLabel = new Label(serverPanel,SWT.WRAP);
		otherOptionLabel.setText(RecorderMessages.SapRecorderWizardPage2_SELECT_OTHER_OPTIONS_LABEL);
		otherOptionText = new Text(serverPanel,SWT.BORDER);
		otherOptionText.addModifyListener(this);
		otherOptionText.setText(SapRecorderPlugin.getDefault().
				getPreferenceStore().getString(SapSettingsWizardPage.otherOptionKey));
		otherOptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//				
		// Connection String Option
		//
		
		useConnectionStringBtn = new Button(container, SWT.RADIO);
		useConnectionStringBtn.setText(RecorderMessages.SapRecorderWizardPage2_USERESSTRING);
		useConnectionStringBtn.setSelection(connectionType == 2);
		useConnectionStringBtn.addSelectionListener(this);
		
		final Composite connectionStringPanel = new Composite(container, SWT.NONE);
		final GridLayout csGridLayout = new GridLayout(2, false);
		connectionStringPanel.setLayout(csGridLayout);
		GridData csData = new GridData(GridData.FILL_HORIZONTAL);
		csData.horizontalIndent = 18;
		connectionStringPanel.setLayoutData(csData);
		
		
		// A multi-line field that fills its panel in both directions, beside the Edit button.
		connectionStringText = new Text(connectionStringPanel, SWT.BORDER|SWT.MULTI);
		connectionStringText.addModifyListener(this);
		connectionStringText.setText(SapRecorderPlugin.getDefault().
				getPreferenceStore().getString(SapSettingsWizardPage.connectionStringKey));
		connectionStringText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Gives the field an accessible name taken from the option's label, since no Label widget
		// is created for it.
		connectionStringText.getAccessible().addAccessibleListener(
				new SapAccessibleListener(RecorderMessages.SapRecorderWizardPage2_USERESSTRING));
		
		editConnectionStringBtn = new Button(connectionStringPanel, SWT.PUSH);
		editConnectionStringBtn.setText(RecorderMessages.SapRecorderWizardPage2_EDIT);
		editConnectionStringBtn.addSelectionListener(new SelectionAdapter()
		{
			
			// Opens a nested wizard seeded with the current text; dialog.open blocks until it
			// closes. A null result leaves the field unchanged. Otherwise setText fires modifyText
			// and revalidates.
			public void widgetSelected(SelectionEvent event)
			{
				SapConnectionStringWizard csWizard = 
					new SapConnectionStringWizard(SapSettingsWizardPage.this.getWizard().getWindowTitle(),
							SapSettingsWizardPage.this.connectionStringText.getText());
				WizardDialog dialog = new WizardDialog(getShell(), csWizard);
				dialog.open();
				String csField = csWizard.getConnectionString();
				if(csField != null)
					SapSettingsWizardPage.this.connectionStringText.setText(csField);
			}
		});


		//
		// SAP shortcut file Option
		//

		useShortcutBtn = new Button(container, SWT.RADIO);
		useShortcutBtn.setText(RecorderMessages.SapRecorderWizardPage2_SAP_SHORTCUT_FILE);
		useShortcutBtn.setSelection(connectionType == 4);
		useShortcutBtn.addSelectionListener(this);

		final Composite connectionShortcutPanel = new Composite(container, SWT.NONE);
		connectionShortcutPanel.setLayout(new GridLayout(2, false));
		GridData shortcutData = new GridData(GridData.FILL_HORIZONTAL);
		shortcutData.horizontalIndent = 18;
		connectionShortcutPanel.setLayoutData(shortcutData);

		shortcutFilenameText = new Text(connectionShortcutPanel, SWT.BORDER|SWT.MULTI);
		shortcutFilenameText.addModifyListener(this);
		shortcutFilenameText.setText(SapRecorderPlugin.getDefault().
				getPreferenceStore().getString(SapSettingsWizardPage.sapShortcutFilenamePrefKey));
		shortcutFilenameText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		shortcutFilenameText.getAccessible().addAccessibleListener(
				new SapAccessibleListener(RecorderMessages.SapRecorderWizardPage2_SAP_SHORTCUT_FILE));

		browseShortcuFilenameBtn = new Button(connectionShortcutPanel, SWT.PUSH);
		browseShortcuFilenameBtn.setText(RecorderMessages.SapRecorderWizardPage2_Browse);
		browseShortcuFilenameBtn.addSelectionListener(new SelectionAdapter()
		{
			
			public void widgetSelected(SelectionEvent event)
			{
				FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
				dlg.setText(RecorderMessages.SapRecorderWizardPage2_SAP_SHORTCUT_FILE);
				// A null result means the dialog was cancelled, and the field is left as it was.
				String filename = dlg.open();
				if(filename != null)
					SapSettingsWizardPage.this.shortcutFilenameText.setText(filename);
			}
		});

		//
		// SAP Portal credential Option
		//
		
		useSapPortalCredentialBtn = new Button(container, SWT.RADIO);
		// This option has no input fields; validation only checks browser availability.
		useSapPortalCredentialBtn.setText(RecorderMessages.SapRecorderWizardPage2_SAP_PORTAL_CREDENTIAL);
		useSapPortalCredentialBtn.setSelection(connectionType == 6);
		useSapPortalCredentialBtn.addSelectionListener(this);

		//
		// connect to existing SAPGUI session Option
		//

		useExistingSessionBtn = new Button(container, SWT.RADIO);
		useExistingSessionBtn.setText(RecorderMessages.SapRecorderWizardPage2_EXISTING_SESSION);
		useExistingSessionBtn.setSelection(connectionType == 3);
		useExistingSessionBtn.addSelectionListener(this);

	}

	/**
	 * Enables only the fields of the selected option. Options 3 and 6 disable every field. A value
	 * outside the handled set leaves the enabled states as they were.
	 */
	private void updateConnectionControl()
	{
		
		if(connectionType == 0)
		{
			logonSystemNameControl.setEnabled(true);
			ipAddressText.setEnabled(false);
			systemNumberText.setEnabled(false);
			otherOptionText.setEnabled(false);
			connectionStringText.setEnabled(false);
			editConnectionStringBtn.setEnabled(false);
			shortcutFilenameText.setEnabled(false);
			browseShortcuFilenameBtn.setEnabled(false);
		}
		
		if(connectionType == 1)
		{
			logonSystemNameControl.setEnabled(false);
			ipAddressText.setEnabled(true);
			systemNumberText.setEnabled(true);
			otherOptionText.setEnabled(true);
			connectionStringText.setEnabled(false);
			editConnectionStringBtn.setEnabled(false);
			shortcutFilenameText.setEnabled(false);
			browseShortcuFilenameBtn.setEnabled(false);
		}
		
		if(connectionType == 2)
		{
			logonSystemNameControl.setEnabled(false);
			ipAddressText.setEnabled(false);
			systemNumberText.setEnabled(false);
			otherOptionText.setEnabled(false);
			connectionStringText.setEnabled(true);
			editConnectionStringBtn.setEnabled(true);
			shortcutFilenameText.setEnabled(false);
			browseShortcuFilenameBtn.setEnabled(false);
		}
		
		if(connectionType == 3)
		{
			logonSystemNameControl.setEnabled(false);
			ipAddressText.setEnabled(false);
			systemNumberText.setEnabled(false);
			otherOptionText.setEnabled(false);
			connectionStringText.setEnabled(false);
			editConnectionStringBtn.setEnabled(false);
			shortcutFilenameText.setEnabled(false);
			browseShortcuFilenameBtn.setEnabled(false);
		}
		
		if(connectionType == 6)
		{
			logonSystemNameControl.setEnabled(false);
			ipAddressText.setEnabled(false);
			systemNumberText.setEnabled(false);
			otherOptionText.setEnabled(false);
			connectionStringText.setEnabled(false);
			editConnectionStringBtn.setEnabled(false);
			shortcutFilenameText.setEnabled(false);
			browseShortcuFilenameBtn.setEnabled(false);
		}

		if(connectionType == 4)
		{
			logonSystemNameControl.setEnabled(false);
			ipAddressText.setEnabled(false);
			systemNumberText.setEnabled(false);
			otherOptionText.setEnabled(false);
			connectionStringText.setEnabled(false);
			editConnectionStringBtn.setEnabled(false);
			shortcutFilenameText.setEnabled(true);
			browseShortcuFilenameBtn.setEnabled(true);
		}

	}
	
	/**
	 * Reads the trimmed text of a Combo or Text; any other control type gives an empty string.
	 * Example: "  host1 " yields "host1".
	 */
	private String textValue(Control c)
	{
		String val = null;

		if(c instanceof Combo)
			val = ((Combo) c).getText();

		if(c instanceof Text)
			val = ((Text)c).getText();

		if(val != null)
			return val.trim();
		else
			return new String();
	}
	
	/**
	 * Because textValue trims, a field holding only spaces counts as empty.
	 */
	private boolean textIsEmpty(Control c)
	{
		if(textValue(c).length() == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks only the currently selected option and stops at the first failure, marking the page
	 * incomplete; reaching the end marks it complete. updateStatus decides whether a failure shows
	 * a warning. The portal check shows its message in both modes, as an error when updateStatus
	 * is true and as a warning otherwise.
	 */
	private void checkValues(boolean updateStatus)
	{

		// Clears any earlier message, so a warning disappears once its field is corrected.
		setMessage(null);
		//
		//Server
		//

		if(connectionType == 1)
		{
			
			if(textIsEmpty(ipAddressText))
			{
				if(updateStatus)
					setMessage(RecorderMessages.SapRecorderWizardPageIpAddressError, IMessageProvider.WARNING);
				setPageComplete(false);
				return;
			}
	
			if(textIsEmpty(systemNumberText) && !(textValue(ipAddressText).contains("/H/")) ) //$NON-NLS-1$
			{
				if(updateStatus)
					setMessage(RecorderMessages.SapRecorderWizardPageSystemNumberError, IMessageProvider.WARNING);
				setPageComplete(false);
				return;
			}
		}
		
		//
		//Logon
		//

		if(connectionType == 0)
		{
			if(textIsEmpty(logonSystemNameControl))
			{
				if(updateStatus)
					setMessage(RecorderMessages.SapRecorderWizardPageSystemError, IMessageProvider.WARNING);
				setPageComplete(false);
				return;
			}
		}
		
		if(connectionType == 2)
		{
			if(textIsEmpty(connectionStringText))
			{
				if(updateStatus)
					setMessage(RecorderMessages.SapRecorderWizardPageConnectionStringError, 
							IMessageProvider.WARNING);
				setPageComplete(false);
				return;
			}
		}
		
		if(connectionType == 3)
		{
			// Runs a live test each time option 3 is validated; only a null return lets the page
			// complete, and any other value keeps it incomplete.
			String guiAddressURL = SapTestConnectionUtil.testConnectionWithExistingSession();
			if(guiAddressURL != null)
			{
				if(updateStatus)
					setMessage(RecorderMessages.SapRecorderWizardPage2_SapguiSessionShoudBeOpen, 
							IMessageProvider.WARNING);
				setPageComplete(false);
				return;
				
			}
			
		}
		
		if(connectionType == 6){
			
			//Check whether at least one browser is accessible 
			if(!atLeastOneBrowserAccessible()){
				if(updateStatus){
					setMessage(RecorderMessages.SapRecorderWizardPage2_HttpNotInstalled, 
							IMessageProvider.ERROR);
				}else{
					setMessage(RecorderMessages.SapRecorderWizardPage2_HttpNotInstalled, 
							IMessageProvider.WARNING);
				}
				
				setPageComplete(false);
				return;
				
			}

		}

		if(connectionType == 4)
		{
			// Completes only if the trimmed path names something this process can read, as
			// reported by File.canRead.
			File fSapUrl = new File(textValue(shortcutFilenameText));
			if(! fSapUrl.canRead())
			{
				if(updateStatus)
					setMessage(RecorderMessages.SapRecorderWizardPage2_SelectValidSapShortcutFile, 
							IMessageProvider.WARNING);

				setPageComplete(false);
				return;
			}
		}
		
		setPageComplete(true);
	}
	
	/**
	 * True when at least one client is registered under the browser extension id; a CoreException
	 * from the registry counts as no browser.
	 */
	private boolean atLeastOneBrowserAccessible() {
		try {
			Set<String> browsers = RecorderCore.INSTANCE.getExtensionRegistry().getExtendingClients("com.ibm.rational.test.lt.recorder.proxy.browser"); //$NON-NLS-1$
			if(!browsers.isEmpty()) {
				//At least one browser available
				return true;
			}
		} catch (CoreException e) {}
		return false;
	}

	public String getRecorderData(String key)
	{
		String ret = null;
		if (SapSettingsWizardPage.connectionTypePrefKey.equals(key))
		{
			ret = String.valueOf(connectionType);
		}
		else if(SapSettingsWizardPage.sapShortcutFilenamePrefKey.equals(key))
		{
			ret = textValue(shortcutFilenameText);
		}
		else if(SapSettingsWizardPage.sapConnectionStringPrefKey.equals(key))
		{
			if(connectionType == 1)
				ret = textValue(otherOptionText) + ' '
					+  textValue(ipAddressText) + ' '
					+  textValue(systemNumberText);
			else if(connectionType == 2)
				ret = textValue(connectionStringText);
		}
		else if(SapSettingsWizardPage.sapLogonPrefKey.equals(key))
		{
			if(connectionType == 0)
				ret = textValue(logonSystemNameControl);
		}

		return ret;
	}
	
	public int getConnectionType() {
		return connectionType;
	}
	
	/**
	 * Always returns null; this page offers no object data.
	 */
	public Object getRecorderObjectData(String key)
	{
		return null;
	}

	/**
	 * Stores every field regardless of the selected option, so switching options later restores
	 * the values from all of them. Values are trimmed through textValue. The controls must already
	 * exist, so this is only valid after createControl.
	 */
	public void saveSettings()
	{
	
		SapRecorderPlugin.getDefault().
			getPreferenceStore().setValue(sapLogonPrefKey, textValue(logonSystemNameControl));
		
		SapRecorderPlugin.getDefault().
			getPreferenceStore().setValue(ipAdressKey, textValue(ipAddressText));
		
		SapRecorderPlugin.getDefault().
			getPreferenceStore().setValue(systemNumberKey, textValue(systemNumberText));
		
		SapRecorderPlugin.getDefault().
			getPreferenceStore().setValue(otherOptionKey, textValue(otherOptionText));

		SapRecorderPlugin.getDefault().
			getPreferenceStore().setValue(connectionStringKey, textValue(connectionStringText));

		SapRecorderPlugin.getDefault().
			getPreferenceStore().setValue(connectionTypePrefKey, connectionType);

		SapRecorderPlugin.getDefault().
			getPreferenceStore().setValue(sapShortcutFilenamePrefKey, textValue(shortcutFilenameText));

	}

	
	////////////////////////////////////////////////////////////////////
	//	Listeners
	////////////////////////////////////////////////////////////////////
	
	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e)
	{
		// Every text change revalidates and shows a warning when a check fails.
		checkValues(true);
	}
	
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e)
	{
		// Checks every radio button, and the selected one sets the type. The null guards let this
		// run before all buttons have been created.
		if(useLogonSystemNameBtn != null && useLogonSystemNameBtn.getSelection())
			connectionType = 0;
		
		if(useServerInformationBtn != null && useServerInformationBtn.getSelection())
			connectionType = 1;
		
		if(useConnectionStringBtn != null && useConnectionStringBtn.getSelection())
			connectionType = 2;
		
		if(useExistingSessionBtn != null && useExistingSessionBtn.getSelection())
			connectionType = 3;
		
		if(useSapPortalCredentialBtn != null && useSapPortalCredentialBtn.getSelection())
			connectionType = 6;
		
		if(useShortcutBtn != null && useShortcutBtn.getSelection())
			connectionType = 4;

		// Enabled states are updated first, and then the new option is validated.
		updateConnectionControl();
		checkValues(true);
	}
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	@Override
	public boolean isPageComplete() {
		// When the starting page reports that this is not a new recording, the page is always
		// complete and validation is bypassed; otherwise the flag set by checkValues decides.
		IWizardPage startPage = getWizard().getStartingPage();
		if(startPage instanceof NewRecordingWizardPage) {
			NewRecordingWizardPage nrwp = (NewRecordingWizardPage) startPage;
			if(!nrwp.isNewRecording()) {
				//Only if we change the connection in the Edit mode
				//we don't want the pages complete
				return true;
			}
		}
		
		return super.isPageComplete();
	}
}
