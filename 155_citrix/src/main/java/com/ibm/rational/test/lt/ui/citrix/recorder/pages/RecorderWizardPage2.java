/*
 * Wizard page that gathers how a recording session connects: from an ICA file, to a server address
 * with an optional initial program, to a published application, or through a web interface, plus
 * optional auto-login credentials and farm settings. createControl first loads the previous values
 * from the dialog settings into the last* fields, then builds the mode radio buttons, a stacked
 * panel whose top control follows the chosen mode, and the login panel below it. Widget listeners
 * re-run validatePage so completion tracks each edit, with analysePage supplying the statuses.
 * saveSettings writes the values back, sending a remembered password to secure storage, and
 * applyOptions copies them into the session options, using the saved values when the page control
 * was never created. The inner FarmSettingsDlg edits farmProtocol, farmAddress and farmPort, which
 * take precedence over the saved farm values.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.pages;

import com.ibm.rational.test.lt.core.citrix.CoreCitrixSubComponent;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.common.pages.StatusWizardPage;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.StatusUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RecorderWizardPage2 extends StatusWizardPage {
	
	/**
	 * Keys into the dialog settings; LAST_PASSWORD also keys the entry in the secure storage node.
	 * ICA_FILE_MODE is only read, as a boolean fallback when LAST_CONNECTION_METHOD is absent.
	 */
	public static final String LAST_ICA_FILE = "ICA File";
	public static final String LAST_ADDRESS = "Server Address";
	public static final String LAST_INITIAL_PROGRAM = "Initial Program";
	public static final String LAST_APPLICATION = "Published Application";
	public static final String ICA_FILE_MODE = "ICA File Mode";
	public static final String LAST_CONNECTION_METHOD = "Connection method";
	public static final String LAST_USERNAME = "User Name";
	public static final String LAST_PASSWORD = "Password";
	public static final String LAST_DOMAIN = "Domain";
	public static final String LAST_REMEMBER_PASSWORD = "Remember Password";
	
	/**
	 * Connection modes stored under LAST_CONNECTION_METHOD and returned by getConnectionMode.
	 */
	public static final int MODE_SERVER = 0;
	public static final int MODE_ICA = 1;
	public static final int MODE_PUBAPP = 2;
	
	public static final int MODE_WEB_INTERFACE = 3;

	private Button withICAButton;
	private Button onServerButton;
	private Button onPubAppButton;
	private Button onWebInterfaceButton;

	private Text serverAddressText;
	private Text initialProgramText;
	private Text pubAppNameText;
	private Text icaFileText;
	
	private Button browseButton;
	private Button autoLoginButton;
	
	private Text userNameText;
	private Text passwordText;
	private Text domainText;
	
	private Button rememberPasswordButton;
	
	private Composite icaComposite;
	private Composite serverComposite;
	private Composite pubAppComposite;
	private Composite emptyComposite;
	private Composite multiPageComposite;
	private Composite loginComposite;
	
	/**
	 * Filled by readDialogSettings; after it runs, the ICA file, address, initial program,
	 * application and farm address are never null, while user name, password and domain may be.
	 */
	private String lastICAFile;
	private String lastAddress;
	private String lastInitialProgram;
	private String lastApplication;
	private String lastUserName;
	private String lastPassword;
	private String lastDomain;
	
	private boolean lastRememberPassword = false;
	/**
	 * Stays 0, which is MODE_SERVER, when neither mode key is saved.
	 */
	private int lastMode;
	
	/**
	 * The unprefixed farm values change only when the farm dialog closes with OK; the last* ones
	 * come from the settings. The getters prefer the dialog values, and a port of 0 counts as
	 * unset.
	 */
	private int farmPort;
	private int lastFarmPort;
	private String farmAddress;
	private String lastFarmAddress;
	private Integer farmProtocol;
	private Integer lastFarmProtocol;
	
	public static final String LAST_FARM_PROTOCOL = "Last Farm Protocol";
	public static final String LAST_FARM_ADDRESS = "Last Farm Address";
	public static final String LAST_FARM_PORT = "Last Farm Port";
	/**
	 * Entries of the farm dialog's protocol combo; a protocol is stored as the index of its entry,
	 * 0 to 2.
	 */
	public static final String PROTOCOL_AUTO = CoreCitrixSubComponent.getResourceString("BROWSER_PROTOCOL_AUTO");
	public static final String PROTOCOL_TCP = CoreCitrixSubComponent.getResourceString("BROWSER_PROTOCOL_UDP");
	public static final String PROTOCOL_TCPHTTP = CoreCitrixSubComponent.getResourceString("BROWSER_PROTOCOL_HTTP");
	public static final int DEFAULT_PORT = 80;
	
	/**
	 * Layout of multiPageComposite; handleMethodChanged sets its topControl to one of the four
	 * mode composites.
	 */
	private StackLayout multiPageLayout;

	/**
	 * Auto login is enabled when a user name was saved in the dialog settings.
	 */
	private boolean autoLogin = false;

	/**
	 * Indicates whether the registry entry needed by the Simulation API was
	 * detected. If not, the page reports an error.
	 */
	private boolean allowSimulationAPIRegistryEntry = false;
	
	/**
	 * Indicates whether Live Monitoring may be started.
	 */
	private boolean allowLiveMonitoringRegistryEntry = false;
	

	public RecorderWizardPage2() {
		super(RecorderWizardPage2.class.getName());
		setTitle(TRUtils.TR("RWP_PAGE_TITLE"));
		setDescription(TRUtils.TR("RWP_PAGE_DESCRIPTION"));
		setImageDescriptor(UiCitrixPlugin.getResourceImageDescriptor("wizban/","record_wiz.gif"));
	}

	@Override
	public void createControl(Composite parent) {
		// Must run before any widget is built, because the create methods seed the radio buttons,
		// text fields and checkboxes from the last* fields.
		readDialogSettings();

		Composite composite = SWTUtils.createComposite(parent);
		createMethodPart(composite);
		SWTUtils.createSeparator(composite, new GridData(GridData.FILL_HORIZONTAL), SWT.HORIZONTAL);
		// createMultiPagePart also builds the login part, so autoLoginButton and loginComposite
		// exist before handleMethodChanged touches them.
		createMultiPagePart(composite);

		// Page definition.
		setControl(composite);
		
		// Shows the composite for the restored mode and the login panel if auto-login is checked;
		// outside web interface mode it also calls update on the next page, which must therefore
		// be a RecorderPreferencesPage2.
		handleMethodChanged();

		setPageComplete(validatePage());
		
		UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(composite, ContextIds.TEST_WIZARD_SETTINGS);
	}

	private void createMethodPart(Composite parent) {
		// Each radio starts selected when it matches lastMode; if lastMode matches none, no button
		// is selected and getConnectionMode reports MODE_ICA.
		withICAButton = SWTUtils.createButton(parent, new GridData(GridData.HORIZONTAL_ALIGN_FILL), "RWP_WITH_ICA_FILE_RADIO_BUTTON", SWT.RADIO, lastMode == MODE_ICA, true);
		onServerButton = SWTUtils.createButton(parent, new GridData(GridData.HORIZONTAL_ALIGN_FILL), "RWP_ON_SERVER_RADIO_BUTTON", SWT.RADIO, lastMode == MODE_SERVER, true);
		onPubAppButton = SWTUtils.createButton(parent, new GridData(GridData.HORIZONTAL_ALIGN_FILL), "RWP_ON_PUBAPP_RADIO_BUTTON", SWT.RADIO, lastMode == MODE_PUBAPP, true);
		onWebInterfaceButton = SWTUtils.createButton(parent, new GridData(GridData.HORIZONTAL_ALIGN_FILL), "RWP_ON_WI_RADIO_BUTTON", SWT.RADIO, lastMode == MODE_WEB_INTERFACE, true);
		
		if(Platform.getBundle("com.ibm.rational.test.lt.recorder.proxy") == null) {
			// If the plugin is missing, the other functions keep working, but the user
			// is not allowed to use this specific function. 
			onWebInterfaceButton.setEnabled(false);
			// The disabled button's label gets the resource note appended in parentheses so the
			// user sees why the mode is unavailable.
			onWebInterfaceButton.setText(TRUtils.TR("RWP_ON_WI_RADIO_BUTTON") + "(" + TRUtils.TR("RWP_NEEDS_HTTP_PLUGIN") + ")");
		}
		
		// SWT radio buttons also fire a selection event on the button that loses selection, so
		// choosing the ICA button still reaches this listener through whichever button was
		// deselected.
		SelectionListener listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleMethodChanged();
				
				setPageComplete(validatePage(false));
			}
		};
		
		onServerButton.addSelectionListener(listener);
		onPubAppButton.addSelectionListener(listener);
		onWebInterfaceButton.addSelectionListener(listener);
	}
	
	/**
	 * The stack holds the ICA, server, published-application and empty composites; the login part
	 * goes into parent instead, so it stays below the stack whatever the top control is.
	 */
	private void createMultiPagePart(Composite parent) {
		multiPageComposite = SWTUtils.createComposite(parent, 1, false, new GridData(GridData.FILL_HORIZONTAL));
		multiPageLayout = new StackLayout();
		multiPageComposite.setLayout(multiPageLayout);
		
		createICAFilePart(multiPageComposite);
		createServerPart(multiPageComposite);
		createPubAppPart(multiPageComposite);
		createWebInterfaceEmptyPart(multiPageComposite);
		createLoginPart(parent);
	}

	private void createServerPart(Composite parent) {
		// Two equal columns of label and field; the blank label further down fills the first
		// column so the farm button lands right-aligned in the second.
		serverComposite = SWTUtils.createComposite(parent, 2, true);

		SWTUtils.createLabel(serverComposite, new GridData(), TRUtils.TR("RWP_SERVER_ADDRESS_LABEL"), true);
		serverAddressText = SWTUtils.createText(serverComposite, new GridData(GridData.FILL_HORIZONTAL), true);
		serverAddressText.setText(lastAddress);

		
		SWTUtils.createLabel(serverComposite, new GridData(), TRUtils.TR("RWP_INITIAL_PROGRAM_NAME"), true);
		initialProgramText = SWTUtils.createText(serverComposite, new GridData(GridData.FILL_HORIZONTAL), true);
		initialProgramText.setText(lastInitialProgram);
		
		new Label(serverComposite, SWT.NONE);
		final Button farmBtn = SWTUtils.createButton(serverComposite, new GridData(GridData.HORIZONTAL_ALIGN_END),TRUtils.TR("RWP_FARM_TITLE")+"...", SWT.PUSH, false, true);		
		
		// Both text listeners re-validate on every keystroke so the page's completion and messages
		// follow the typed values.
		serverAddressText.addModifyListener(new ModifyListener() {
				
				@Override
				public void modifyText(ModifyEvent e) {
					setPageComplete(validatePage(false));
				}
			});
		
		initialProgramText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage(false));
			}
		});
		
		farmBtn.addSelectionListener(new SelectionAdapter() {
		
	
		@Override
		public void widgetSelected(SelectionEvent e) {
			// A temporary shell parents the modal dialog and is disposed once open returns.
			// Results are copied only on OK, so Cancel keeps the earlier farm values.
			Shell farmShell = new Shell(Display.getCurrent(),16384);
			FarmSettingsDlg box = new FarmSettingsDlg(farmShell);
			int result = box.open();
			farmShell.dispose();
			if(result == Window.OK){
				farmProtocol = box.getFarmProtocol();
				farmAddress = box.getFarmAddress(); 
				farmPort= box.getFarmPort(); 
			}
		}
	});
		
	}
	/**
	 * Web interface mode has no fields; this empty composite is its top control in the stack.
	 */
	private void createWebInterfaceEmptyPart(Composite parent) {
		emptyComposite = SWTUtils.createComposite(parent, 1, true);
	}
	
	/**
	 * Same layout and farm button as the server part, with the application name as the only field.
	 */
	private void createPubAppPart(Composite parent) {
		pubAppComposite = SWTUtils.createComposite(parent, 2, true);
		SWTUtils.createLabel(pubAppComposite, new GridData(), TRUtils.TR("RWP_PUBLISHED_APP_NAME"), true);
		pubAppNameText = SWTUtils.createText(pubAppComposite, new GridData(GridData.FILL_HORIZONTAL), true);
		pubAppNameText.setText(lastApplication);
		new Label(pubAppComposite, SWT.NONE);
		final Button farmBtn = SWTUtils.createButton(pubAppComposite, new GridData(GridData.HORIZONTAL_ALIGN_END),TRUtils.TR("RWP_FARM_TITLE")+"...", SWT.PUSH, false, true);		

		pubAppNameText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage(false));
			}
		});
		farmBtn.addSelectionListener(new SelectionAdapter() {


				@Override
				public void widgetSelected(SelectionEvent e) {
					// Same handling as the server part's farm button; both write the same outer
					// farm fields, so the last OK in either mode wins.
					Shell farmShell = new Shell(Display.getCurrent(),16384);
					FarmSettingsDlg box = new FarmSettingsDlg(farmShell);
					int result = box.open();
					farmShell.dispose();
					if(result == Window.OK){
						farmProtocol = box.getFarmProtocol();
						farmAddress = box.getFarmAddress(); 
						farmPort= box.getFarmPort(); 
					}
				}
			});
	}

	/**
	 * Visibility is reset first because the web interface branch hides both the checkbox and the
	 * login panel; moving back to another mode restores the checkbox and lets the panel follow its
	 * state.
	 */
	protected void handleMethodChanged() {
		autoLoginButton.setVisible(true);
		
		loginComposite.setVisible(autoLoginButton.getSelection());
		
		if (withICAButton.getSelection()) {
			multiPageLayout.topControl = icaComposite;
		} else if (onServerButton.getSelection()) {
			multiPageLayout.topControl = serverComposite;
		} else if (onPubAppButton.getSelection()) {
			multiPageLayout.topControl = pubAppComposite;
		} else if (onWebInterfaceButton.getSelection()) {
			multiPageLayout.topControl = emptyComposite;
			
			loginComposite.setVisible(false);
			autoLoginButton.setVisible(false);
		}
		
		// Needed for the StackLayout to show the newly chosen top control.
		multiPageComposite.layout();
		
		// The next page is refreshed on every mode change and, through the login listeners, on
		// every credential edit, except in web interface mode.
		if (!onWebInterfaceButton.getSelection()) {
			((RecorderPreferencesPage2)getNextPage()).update();
		}
	}

	private void createICAFilePart(Composite parent) {
		// Three columns: the label takes one and the field with its browse button spans the other
		// two.
		icaComposite = SWTUtils.createComposite(parent, 3, true);
		
		SWTUtils.createLabel(icaComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), "RWP_ICA_FILE_LABEL", true);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		
		Composite browseComposite = SWTUtils.createComposite(icaComposite, gd, 2, false);
		icaFileText = SWTUtils.createText(browseComposite, new GridData(GridData.FILL_HORIZONTAL), true, lastICAFile);
		browseButton = SWTUtils.createButton(browseComposite, new GridData(GridData.HORIZONTAL_ALIGN_END), "RWP_BROWSE_ICA_FILE_BUTTON_LABEL",SWT.PUSH, false, true);

		icaFileText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage(false));
			}
		});
		
		browseButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				browseICAFile();
			}
		});
	}
	

	/**
	 * The dialog starts in the typed location only when isValidFile rates it below ERROR, that is
	 * OK or the INFO status for empty text. A cancelled or empty choice leaves the field
	 * untouched; setting the text also fires the modify listener, which validates as well.
	 */
	protected void browseICAFile() {
		FileDialog dialog = new FileDialog(getContainer().getShell());
		dialog.setFilterExtensions(new String[] { "*.ica" });
		dialog.setText(TRUtils.TR("RWP_SELECT_ICA_FILE_WINDOW_TITLE"));
		if (icaFileText != null && isValidFile(icaFileText.getText()).getSeverity() < IStatus.ERROR) {
			dialog.setFilterPath(icaFileText.getText());
		}
		
		String file = dialog.open();
		if (file != null && !file.equals("")) {
			icaFileText.setText(file);
			setPageComplete(validatePage(false));
		}
	}
	
	/**
	 * Checks run in order: path syntax, empty text, existence, regular file. Empty text yields
	 * INFO rather than an error so a blank field is not flagged as wrong; a directory passes the
	 * existence check and then fails as not a file.
	 */
	protected IStatus isValidFile(String text) {
		IPath filePath = new Path(text);
		if (!filePath.isValidPath(text)) {
			return StatusUtils.createErrorStatus(TRUtils.TR("RWP_NOT_A_VALID_ICA_FILE"));
		}
		
		File icaFile = new File(text);

		if (text.equals("")) {
			return StatusUtils.createInfoStatus(TRUtils.TR("RWP_EMPTY_ICA_FILE_NAME"));
		}
		if (!icaFile.exists())	{
			return StatusUtils.createErrorStatus(TRUtils.TR("RWP_ICA_FILE_DOES_NOT_EXISTS"));
		}
		
		if (!icaFile.isFile()) {
			return StatusUtils.createErrorStatus(TRUtils.TR("RWP_ICA_FILE_IS_NOT_A_FILE"));
		}

		return StatusUtils.createOkStatus();
	}	

	private void createLoginPart(Composite parent) {
		// The checkbox spans three columns and starts checked when readDialogSettings found a
		// non-empty saved user name.
		autoLoginButton = SWTUtils.createButton(parent, new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 3, 1),  "RWP_AUTO_LOGIN", SWT.CHECK, autoLogin, true);
		
		// Toggling runs this listener and the one added at the end of the method, so visibility,
		// validation and the next page are all refreshed.
		autoLoginButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				loginComposite.setVisible(autoLoginButton.getSelection());
				setPageComplete(validatePage(false));
				((RecorderPreferencesPage2)getNextPage()).update();
			}
		});
		
		loginComposite = SWTUtils.createComposite(parent, 2, true);
		SWTUtils.createLabel(loginComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), "RWP_USERNAME", true);
		userNameText = SWTUtils.createText(loginComposite, new GridData(GridData.FILL_HORIZONTAL), true, (lastUserName != null ? lastUserName : ""));
		
		SWTUtils.createLabel(loginComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), "RWP_PASSWORD", true);
		passwordText = SWTUtils.createText(loginComposite, new GridData(GridData.FILL_HORIZONTAL), true, (lastPassword != null ? lastPassword : ""), SWT.PASSWORD | SWT.BORDER);
		new Label(loginComposite, SWT.NONE);
		rememberPasswordButton = SWTUtils.createButton(loginComposite, new GridData(GridData.FILL_HORIZONTAL), "RWP_REMEMBER_PASSWORD", SWT.CHECK, lastRememberPassword, true);
		
		SWTUtils.createLabel(loginComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), "RWP_DOMAIN", true);
		domainText = SWTUtils.createText(loginComposite, new GridData(GridData.FILL_HORIZONTAL), true, (lastDomain != null ? lastDomain : ""));
		
		// Each edit of user name, password or domain re-runs handleMethodChanged, which also
		// refreshes the next page, before validating.
		ModifyListener listener = new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				handleMethodChanged();
				setPageComplete(validatePage(false));
			}
		};
		userNameText.addModifyListener(listener);
		passwordText.addModifyListener(listener);
		domainText.addModifyListener(listener);
		
		autoLoginButton.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleMethodChanged();
			}
		});
	}

	/**
	 * Also called by isPageComplete while no control exists, so it can run many times; each run
	 * overwrites the last* fields from the stored settings.
	 */
	public void readDialogSettings() {
        IDialogSettings settings = getDialogSettings();
        if (settings != null) {
        	lastICAFile = settings.get(LAST_ICA_FILE);
        	lastAddress = settings.get(LAST_ADDRESS);
        	lastInitialProgram = settings.get(LAST_INITIAL_PROGRAM);
        	lastApplication = settings.get(LAST_APPLICATION);
        	
        	// LAST_CONNECTION_METHOD wins; otherwise ICA_FILE_MODE true maps to MODE_ICA and false
        	// to MODE_SERVER; with neither key lastMode keeps its current value.
        	if (settings.get(LAST_CONNECTION_METHOD) != null) {
        		lastMode = settings.getInt(LAST_CONNECTION_METHOD);
        	} else if (settings.get(ICA_FILE_MODE) != null) {
        		boolean icaFileMode = settings.getBoolean(ICA_FILE_MODE);
        		lastMode = icaFileMode ? MODE_ICA : MODE_SERVER;
        	}
        	
        	lastUserName = settings.get(LAST_USERNAME);
        	// the password is kept in the secure storage; one saved before in the settings is still read
        	lastPassword = settings.get(LAST_PASSWORD);
        	try {
        		// The settings value is passed as the default, so it survives when secure storage
        		// holds no entry; on StorageException the trace is printed and lastPassword keeps
        		// the settings value.
        		lastPassword = SecurePreferencesFactory.getDefault().node(UiCitrixPlugin.pluginId).get(LAST_PASSWORD, lastPassword);
        	} catch (StorageException e) {
        		e.printStackTrace();
        	}
        	lastDomain = settings.get(LAST_DOMAIN);
        	// Read only when present, otherwise the current value, false at construction, is kept.
        	if (settings.get(LAST_REMEMBER_PASSWORD) != null) {
        		lastRememberPassword = settings.getBoolean(LAST_REMEMBER_PASSWORD);
        	}

        	// Protocol and port are read only when an address was saved; saveSettings always
        	// writes the three together.
        	lastFarmAddress = settings.get(LAST_FARM_ADDRESS);
        	if(lastFarmAddress != null){
	        	lastFarmProtocol = settings.getInt(LAST_FARM_PROTOCOL);
	        	lastFarmPort = settings.getInt(LAST_FARM_PORT);
        	}

        }
	
        // Empty-string defaults let setText and the equals checks elsewhere run without null
        // handling.
        if (lastICAFile == null) {
        	lastICAFile = "";
        }
        if (lastAddress == null) {
        	lastAddress = "";
        }
        if (lastInitialProgram == null) {
        	lastInitialProgram = "";
        }
        if (lastApplication == null) {
        	lastApplication = "";
        }
        if(lastFarmAddress == null){
				lastFarmAddress = "";
		}
        // True only for a non-empty saved user name; saveSettings stores a null name when
        // auto-login was off, so the checkbox state carries over to the next run.
        autoLogin = lastUserName != null && lastUserName.length() != 0;
	}
	
	/**
	 * Returns the connection mode
	 * @return MODE_SERVER, MODE_ICA, MODE_PUBAPP or MODE_WEB_INTERFACE
	 */
	public int getConnectionMode() {
		// The null check lets this run before createControl, returning MODE_ICA. Server, web
		// interface and published application are tested in that order; anything else, including
		// no selection, is MODE_ICA.
		if (onServerButton != null) {
			if (onServerButton.getSelection()) {
				return MODE_SERVER;
			} else if (onWebInterfaceButton.getSelection()) {
				return MODE_WEB_INTERFACE;
			} else if (onPubAppButton.getSelection()) {
				return MODE_PUBAPP;
			}
		}
		return MODE_ICA;
	}
	
	/**
	 * Returns the application name (user selection)
	 * @return an empty string unless in MODE_PUBAPP
	 */
	private String getApplicationName() {
		// Returning an empty string outside published-application mode makes
		// getCanonicalApplicationName yield null there.
		if (onPubAppButton.getSelection()) {
			return pubAppNameText.getText();
		}
		return "";
	}
	
	private String getInitialProgram() {
		if (onServerButton.getSelection()) {
			return initialProgramText.getText();
		}
		return "";	
	}
	
	/**
	 * Returns early when the page was never created, leaving the stored values as they were. The
	 * text fields of every mode are saved whatever the mode, so switching modes next time shows
	 * the earlier entries.
	 */
	public void saveSettings() {
		if (getControl() == null) {
			return;
		}
        IDialogSettings settings = getDialogSettings();
        if (settings != null) {
        	settings.put(LAST_ICA_FILE, icaFileText.getText());
        	settings.put(LAST_ADDRESS, serverAddressText.getText());
        	settings.put(LAST_INITIAL_PROGRAM, initialProgramText.getText());
        	settings.put(LAST_APPLICATION, pubAppNameText.getText());
        	settings.put(LAST_CONNECTION_METHOD, getConnectionMode());

        	// getUserName is non-null only with auto-login checked outside web interface mode;
        	// otherwise all credentials are cleared from both stores.
        	if (getUserName() != null) {
        		settings.put(LAST_USERNAME, userNameText.getText());
        		settings.put(LAST_REMEMBER_PASSWORD, rememberPasswordButton.getSelection());
        		// a remembered password goes to the secure storage, encrypted, not to the settings file
        		settings.put(LAST_PASSWORD, (String)null);
        		savePassword(rememberPasswordButton.getSelection() ? passwordText.getText() : null);
        		settings.put(LAST_DOMAIN, domainText.getText());
        	} else {
        		settings.put(LAST_USERNAME, (String)null);
        		settings.put(LAST_PASSWORD, (String)null);
        		savePassword(null);
        		settings.put(LAST_DOMAIN, (String)null);
        	}
        	// Saved through the getters, so unset farm values fall back to the saved ones and the
        	// port to DEFAULT_PORT, 80.
        	settings.put(LAST_FARM_PROTOCOL, getFarmProtocolSelection());
        	settings.put(LAST_FARM_ADDRESS, getFarmAddress());
        	settings.put(LAST_FARM_PORT, getFarmPort());
        }
	}
	
	/**
	 * A non-null password is stored with encryption requested; null removes the entry. flush
	 * persists the node, and storage or I/O failures are only printed.
	 */
	private void savePassword(String password) {
		try {
			ISecurePreferences secure = SecurePreferencesFactory.getDefault().node(UiCitrixPlugin.pluginId);
			if (password != null) {
				secure.put(LAST_PASSWORD, password, true);
			} else {
				secure.remove(LAST_PASSWORD);
			}
			secure.flush();
		} catch (StorageException | IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getContextHelpID() {
		return null;
	}
	
	@Override
	protected IStatus[] analysePage() {
		List<IStatus> ret = new LinkedList<IStatus>();
		
		if (onServerButton.getSelection()) {
			String s = serverAddressText.getText();
			
			if (s.equals("")) {
				ret.add(StatusUtils.createInfoStatus(TRUtils.TR("RWP_WARNING_MISSING_SERVER_ADDRESS")));
			}
		} else if (onPubAppButton.getSelection()) {
			if (pubAppNameText.getText().equals("")) {
				ret.add(StatusUtils.createInfoStatus(TRUtils.TR("RWP_WARNING_MISSING_PUBAPP")));
			}
		} else if ( onWebInterfaceButton.getSelection()) {
			if (!atLeastOneBrowserAccessible()) {
				ret.add(StatusUtils.createErrorStatus(TRUtils.TR("RWP_ERROR_MISSING_HTTP")));
			}
		} else {
			ret.add(isValidFile(icaFileText != null ? icaFileText.getText() : ""));
		}
		
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) {
			// The user name is trimmed but the password is not, so a password of spaces counts as
			// entered.
			if (userNameText.getText().trim().length() == 0) {
				ret.add(StatusUtils.createErrorStatus(TRUtils.TR("RWP_INVALID_USER_NAME")));
			}
			if (passwordText.getText().length() == 0) {
				ret.add(StatusUtils.createErrorStatus(TRUtils.TR("RWP_INVALID_PASSWORD")));
			}
			// Only a non-blank published application name can reach here, since getApplicationName
			// is empty in the other modes; the user is told the logon data may be ignored.
			if (getCanonicalApplicationName(getApplicationName()) != null) {
				ret.add(StatusUtils.createInfoStatus(TRUtils.TR("RWP_LOGON_INFO_MAY_BE_IGNORED")));
			}
		}

		// Besides adding the status, the error message is set directly on the page.
		if (!allowSimulationAPIRegistryEntry) {
			ret.add(StatusUtils.createErrorStatus(TRUtils.TR("RPIH0014E_INVALID_REGISTRY_ENTRIES")));
			setErrorMessage(TRUtils.TR("RPIH0014E_INVALID_REGISTRY_ENTRIES"));
		}
		
		IStatus[] arrayOfStatus = new IStatus[ret.size()];
		ret.toArray(arrayOfStatus);
		return arrayOfStatus;
	}
	
	protected String getIcaFile() {
		// Null unless the connection mode is MODE_ICA.
		return getConnectionMode() != MODE_ICA ? null : icaFileText.getText();
	}

	/**
	 * Blank or whitespace-only names become null; any other name is returned unchanged,
	 * surrounding spaces included, so "  app " stays "  app ". The argument must not be null.
	 */
	public static String getCanonicalApplicationName(String rawApplicationName) {
		String s = rawApplicationName;
		if ("".equals(s.trim())) {
			s = null;
		}
		return s;
	}
	
	public String getUserName() {
		// The three credential getters return null when auto-login is off or web interface mode is
		// selected, which is how saveSettings and applyOptions detect that no login is wanted.
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) {
			return userNameText.getText();
		}
		return null;
	}
	
	public String getPassword() {
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) {
			return passwordText.getText();
		}
		return null;
	}
	
	public String getDomain() {
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) {
			return domainText.getText();
		}
		return null;
	}
	
	public String getServerAddress() {
		return onServerButton.getSelection() ? serverAddressText.getText() : null;
	}
	
	
	/**
	 * Each field comes from the widgets when the control exists, else from the last* fields that
	 * readDialogSettings fills. In the saved branch, user name, password and domain are taken
	 * whatever the mode, and a missing protocol becomes 0.
	 */
	public void applyOptions(CitrixClientOptions clientOptions) {
		int mode = getConnectionMode();
		
		CXSessionOptions sessionOptions = clientOptions.getSessionOptions();

		sessionOptions.icaFile = (getControl() != null ? getIcaFile() : (mode==MODE_ICA ? lastICAFile : null));
		sessionOptions.address = (getControl() != null ? getServerAddress() : (mode==MODE_SERVER ? lastAddress : null));
		sessionOptions.initialProgram = (getControl() != null ? getInitialProgram() : (mode==MODE_SERVER ? lastInitialProgram : null));
		sessionOptions.webInterface = (mode==MODE_WEB_INTERFACE);
		sessionOptions.application = getControl() != null ? getCanonicalApplicationName(getApplicationName()) : (mode==MODE_PUBAPP ? getCanonicalApplicationName(lastApplication) : null);
		sessionOptions.username = (getControl() != null ? getUserName() : lastUserName);
		sessionOptions.password = (getControl() != null ? getPassword() : lastPassword);
		sessionOptions.domain = (getControl() != null ? getDomain() : lastDomain);
		sessionOptions.browserProtocol = (getControl() != null ? (short)getFarmProtocolSelection() : (short)(lastFarmProtocol != null ? lastFarmProtocol.intValue() : 0));
		sessionOptions.browserAddress = (getControl() != null ? getFarmAddress() : lastFarmAddress);
		sessionOptions.browserPort = (getControl() != null ? getFarmPort() : lastFarmPort);
		clientOptions.setSessionOptions(sessionOptions);
	}
	
	/**
	 * Checks completion from the widgets, or from the saved dialog settings
	 * when the page control has not been created.
	 */
	@Override
	public boolean isPageComplete() {
		// Without a control the saved values decide: server mode needs an address, web interface
		// depends only on browser availability, and server mode with auto-login needs a remembered
		// non-empty password. A saved user with remember unchecked leaves lastPassword null and
		// returns false.
		if (getControl() == null) {
    		readDialogSettings();
			if (lastMode == MODE_SERVER && lastAddress.equals("")) {
				return false;
			} else if (lastMode == MODE_WEB_INTERFACE) {
				if (!atLeastOneBrowserAccessible()) {
					return false;
				} else {
					return true;
				}
			}

			if (lastMode == MODE_SERVER && autoLogin) {
				if (lastPassword == null) {
					return false; // Password not remembered.
				}
				
				if (lastUserName.length() == 0 || lastPassword.length() == 0) {
					return false;
				}
			}
    		return true;
		}
		
		// With widgets, an empty required field for the selected mode returns false; web interface
		// mode returns at once, skipping the superclass check. Here empty credentials block
		// completion only in server mode, while analysePage reports them in the other modes too.
		if (withICAButton.getSelection() && icaFileText.getText().equals("")) {
			return false;
		}
		if (onServerButton.getSelection() && serverAddressText.getText().equals("")) {
			return false;
		}
		if (onWebInterfaceButton.getSelection())  {
			if (!atLeastOneBrowserAccessible()) {
				return false;
			} else {
				return true;
			}
		}
		
		if (onServerButton.getSelection() && autoLoginButton.getSelection()) {
			if (userNameText.getText().equals("")) {
				return false;
			}
			if (passwordText.getText().equals("")) {
				return false;
			}
		}
		if (onPubAppButton.getSelection() && pubAppNameText.getText().equals("")) {
			return false;
		}
		
		// Otherwise the superclass's completion flag, kept current by the setPageComplete calls,
		// decides.
		return super.isPageComplete();
    }
	
	/**
	 * Precedence is the dialog value, then the saved value, then 0, the first combo entry.
	 */
	public int getFarmProtocolSelection() {
		int ret = 0;
		
		if(farmProtocol != null) {
			ret = farmProtocol;
		}
		else if(lastFarmProtocol != null) {
			ret = lastFarmProtocol;
		}
		else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * After readDialogSettings lastFarmAddress is at least empty, so this is non-null once
	 * settings have been read.
	 */
	public String getFarmAddress() {
		String ret ;
		if(farmAddress != null) {
			ret = farmAddress;
		}
		else {
			ret = lastFarmAddress;
		}
		return ret;
	}

	/**
	 * 0 means unset at each level; with neither the dialog nor the settings giving a port the
	 * result is 80.
	 */
	public int getFarmPort() {
		int ret;
		if(farmPort != 0) {
			ret = farmPort;
		}
		else if(lastFarmPort != 0) {
			ret = lastFarmPort;
		}
		else {
			ret = RecorderWizardPage2.DEFAULT_PORT;
		}

		return ret;
	}
	
	/**
	 * Modal dialog that seeds its widgets from the outer page's farm fields and keeps its own
	 * protocol, address and port copies up to date through listeners; the caller reads them
	 * through the getters after OK.
	 */
	public class FarmSettingsDlg extends Dialog {

		private CCombo protocolCb;
		private Text addressText;
		private TextInt portText;
		private String address;
		private int protocol;
		private int port;
		
		protected FarmSettingsDlg(Shell parent) {
			super(parent);
		}
 
		public int getFarmProtocol() {
			return protocol;
		}
		
		public String getFarmAddress() {
			return address;
		}
		
		public int getFarmPort() {
			return port;
		}
		
		@Override
		protected Control createDialogArea(Composite parent) {
			Composite c = (Composite)super.createDialogArea(parent);
			
			// Four columns: the protocol label plus a combo spanning three, then address label,
			// address field, port label and port field on the next row.
			GridLayout gl = new GridLayout(4, false);
			gl.marginTop = 10;
			gl.marginRight = 10;
			gl.marginLeft = 10;
			
			c.setLayout(gl);
			
			SWTUtils.createLabel(c, new GridData(GridData.FILL_HORIZONTAL), TRUtils.TR("RWP_FARM_PROTOCOL"), true);
			protocolCb = new CCombo(c, SWT.READ_ONLY | SWT.BORDER);
			protocolCb.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
			protocolCb.add(PROTOCOL_AUTO);
			protocolCb.add(PROTOCOL_TCP);
			protocolCb.add(PROTOCOL_TCPHTTP);
			
			// The stored protocol is used directly as the combo index, so it must lie between 0
			// and 2.
			if(farmProtocol != null) {
				protocolCb.select(farmProtocol);
			}
			else if(lastFarmProtocol != null) {
				protocolCb.select(lastFarmProtocol);
			}
			else{
				protocolCb.select(0);
			}
			// Initialised from the combo so that pressing OK without touching it returns the
			// protocol shown.
			protocol = protocolCb.getSelectionIndex();
			GridData gdCombo = new GridData(GridData.FILL_HORIZONTAL);
			gdCombo.horizontalSpan = 3;
			protocolCb.setLayoutData(gdCombo);
			
			protocolCb.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					protocol = protocolCb.getSelectionIndex();
					// The port can only be edited for the HTTP protocol.
					if(protocolCb.getSelectionIndex() == 2){
							portText.setEnabled(true);
					}else{
						portText.setEnabled(false);
					}
				}
			});
			
			SWTUtils.createLabel(c, new GridData(SWT.BEGINNING), TRUtils.TR("RWP_FARM_ADDRESS"), true);
			addressText = SWTUtils.createText(c, new GridData(GridData.FILL_HORIZONTAL), true);
			SWTUtils.createLabel(c, new GridData(SWT.BEGINNING), TRUtils.TR("RWP_FARM_PORT"), true);
			
			// Dialog value first, else the saved one, which readDialogSettings has made at least
			// empty; the copy is set here too so OK without edits returns it.
			if(farmAddress != null) {
				address = farmAddress;
				addressText.setText(farmAddress);
			}
			else{
				address = lastFarmAddress;
				addressText.setText(lastFarmAddress);
			}
			addressText.addModifyListener(new ModifyListener() {
				
				@Override
				public void modifyText(ModifyEvent e) {
					address = addressText.getText();
				}
			});
			
			// The port field starts enabled only if index 2 is selected, matching the combo
			// listener; its initial text is replaced by setValue in initializeBounds and input is
			// limited to five characters.
			Text text = SWTUtils.createText(c, new GridData(),protocolCb.getSelectionIndex() == 2, "88888");
			text.setTextLimit(5);
			
			// Each value change copies the parsed port into the dialog's port field for
			// getFarmPort.
			portText = new TextInt(text, false) {			
				@Override
				protected void valueChanged(int newvalue) {
					port = portText.getValue();
				}
			};
			return c;
		}
		
		@Override
		public void create () {
			super.create();
			getShell().setText(TRUtils.TR("RWP_FARM_TITLE"));
			
		}
		
		@Override
		protected void initializeBounds() {
			super.initializeBounds();
			
			// Placed relative to the wizard's shell: 150 pixels left of its centre and a third of
			// the way down, so a shell at x 100, width 800, y 50, height 600 puts the dialog at
			// 350, 250.
			Rectangle rect = getContainer().getShell().getBounds();
			getShell().setLocation((rect.x + rect.width / 2) - 150, rect.y + rect.height / 3);
		
			// The port is seeded here, after the controls exist, with the same precedence as the
			// outer getFarmPort: dialog value, saved value, then DEFAULT_PORT.
			if(farmPort != 0) {
				portText.setValue(farmPort);
			}
			else if (lastFarmPort != 0) {
				portText.setValue(lastFarmPort);
			}
			else {
				portText.setValue(DEFAULT_PORT);
			}
		}
		
	}
	
	/**
	 * Set from outside; within this page the flag is only read back through this getter.
	 */
	public boolean getAllowLiveMonitoringRegistryEntry () {
		return allowLiveMonitoringRegistryEntry;
	}
	
	/**
	 * @param allow
	 * This sets the allowLiveMonitoringRegistryEntry indicator, that informs
	 * whether live monitoring can be activated.
	 */
	public void setAllowLiveMonitoringRegistryEntry (boolean allow) {
		allowLiveMonitoringRegistryEntry = allow;
	}
	
	public boolean getAllowSimulationAPIRegistryEntry() {
		return allowSimulationAPIRegistryEntry;
	}

	/**
	 * While false, analysePage always reports the invalid registry entries error and sets it as
	 * the page error message.
	 */
	public void setAllowSimulationAPIRegistryEntry(boolean allow) {
		allowSimulationAPIRegistryEntry = allow;
	}
	
	/**
	 * This checks whether at least one of the browser provider
	 * is accessible.
	 * @return true if at least one browser client is registered
	 */
	private boolean atLeastOneBrowserAccessible() {
		// Asks the recorder's extension registry for clients extending the proxy browser point; an
		// empty set or a CoreException both count as no browser.
		Set<String> browsers;
		try {
			browsers = RecorderCore.INSTANCE.getExtensionRegistry().getExtendingClients("com.ibm.rational.test.lt.recorder.proxy.browser");
			
			if (!browsers.isEmpty()) {
				return true;
			} else {
				return false;
			}
		} catch (CoreException e) {
			return false;
		}
	}
}
