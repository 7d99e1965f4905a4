/*
 * Collects how a recording session reaches its host: an ICA file, a server address with an initial
 * program, a published application, or a web interface profile, plus optional auto-login
 * credentials and farm settings. readDialogSettings seeds the last* fields from the plugin's
 * dialog settings section and from secure storage. The create* builders show those values, and a
 * StackLayout shows only the part for the selected radio button. analysePage and isPageComplete
 * judge the input, and saveSettings writes it back. getRecorderData answers from the widgets once
 * the control exists and otherwise from the stored values, so a recorder can read settings from a
 * page that was never shown. Values chosen in the nested FarmSettingsDlg override the stored farm
 * values and feed the server and application list lookups.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.pages;

import com.ibm.rational.test.lt.core.citrix.client.jvmImpl.ClientUtil;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.common.pages.StatusWizardPage;
import com.ibm.rational.test.lt.ui.citrix.recorder.dialogs.StringSelectionDialog;
import com.ibm.rational.test.lt.ui.citrix.recorder.wizards.CitrixRecorderPageProvider;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.StatusUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;
import com.ibm.rational.test.scenario.editor.util.TestSelectionDialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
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
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;

/**
 * Wizard page that supplies recorder settings by key through getRecorderData and tracks its own
 * completeness through the StatusWizardPage status machinery.
 */
public class RecorderWizardPage extends StatusWizardPage implements
		IGenericRecorderPage {

	// DialogSettings section title
	private static final String DS_SECTION = "RecorderWizardPage"; //$NON-NLS-1$

	// Start methods identifiers
	public static final int MODE_SERVER = 0;
	/**
	 * These integers are written to the settings under LAST_CONNECTION_METHOD and read back with
	 * getInt, so changing their values would remap saved choices.
	 */
	public static final int MODE_ICA = 1;
	public static final int MODE_PUBAPP = 2;
	public static final int MODE_WEB_INTERFACE = 3;

	// SWT Widgets
	private Button withICAButton;
	private Button onServerButton;
	private Button onPubAppButton;
	private Button onWebInterfaceButton;
	private Text serverAddressText;
	private Text initialProgramText;
	private Text pubAppNameText;
	private Text webInterfaceText;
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
	private Composite webInterfaceComposite;
	private Composite multiPageComposite;
	private Composite loginComposite;

	// Internal variables
	private String lastICAFile;
	private String lastAddress;
	private String lastInitialProgram;
	private String lastApplication;
	private String lastWebInterfaceProfile;
	private String lastUserName;
	private String lastPassword;
	private String lastDomain;
	/**
	 * Derived in readDialogSettings: true only when a non-empty user name was stored, and it sets
	 * the initial state of the auto-login check box.
	 */
	private boolean autoLogin = false;
	private boolean lastRememberPassword = false;
	/**
	 * Chooses which radio button starts selected. When the control does not exist yet, it also
	 * decides which stored value getRecorderData and isPageComplete use.
	 */
	private int mode = MODE_SERVER;

	// DialogSettings attributes identifiers
	public static final String LAST_ICA_FILE = "ICA File"; //$NON-NLS-1$
	public static final String LAST_ADDRESS = "Server Address"; //$NON-NLS-1$
	public static final String LAST_INITIAL_PROGRAM = "Initial Program"; //$NON-NLS-1$
	public static final String LAST_APPLICATION = "Published Application"; //$NON-NLS-1$
	public static final String ICA_FILE_MODE = "ICA File Mode"; //$NON-NLS-1$
	public static final String LAST_CONNECTION_METHOD = "Connection method"; //$NON-NLS-1$
	public static final String LAST_USERNAME = "User Name";//$NON-NLS-1$
	public static final String LAST_PASSWORD = "Password";//$NON-NLS-1$
	public static final String LAST_DOMAIN = "Domain";//$NON-NLS-1$
	public static final String LAST_REMEMBER_PASSWORD = "Remember Password";//$NON-NLS-1$
	public static final String LAST_WEB_INTERFACE = "Last WebInterface";//$NON-NLS-1$    
	/**
	 * A value of 0 means no port was chosen in the farm dialog this session; getFarmPort then
	 * falls back to lastFarmPort and then to DEFAULT_PORT.
	 */
	private int farmPort;
	private int lastFarmPort;
	private String farmAddress;
	private String lastFarmAddress;
	/**
	 * A null value means no protocol was chosen this session. The value is an index into the farm
	 * dialog combo, in the order Auto, TCP/IP, TCP/IP + HTTP.
	 */
	private Integer farmProtocol;
	private Integer lastFarmProtocol;
	public static final String LAST_FARM_PROTOCOL = "Last Farm Protocol";
	public static final String LAST_FARM_ADDRESS = "Last Farm Address";
	public static final String LAST_FARM_PORT = "Last Farm Port";
	/**
	 * These labels match the combo entries in FarmSettingsDlg in the same order, so index 2 stands
	 * for PROTOCOL_TCPHTTP, the only choice that enables the port field.
	 */
	public static final String PROTOCOL_AUTO = "Auto";
	public static final String PROTOCOL_TCP = "TCP/IP";
	public static final String PROTOCOL_TCPHTTP = "TCP/IP + HTTP";
	/**
	 * Port returned by getFarmPort and shown by the farm dialog when neither a session port nor a
	 * stored port is non-zero.
	 */
	public static final int DEFAULT_PORT = 80;
	
	// Pages stacking manager
	private StackLayout multiPageLayout;
	
	//for WebInterface support only
	private boolean validWIURL = true; 

	/**
	 * Instanciates the wizard page with title, description and image.
	 */
	public RecorderWizardPage() {
		// The class name serves as the page name, which the wizard uses to identify the page.
		super(RecorderWizardPage.class.getName());
		setTitle(TRUtils.TR("RWP_PAGE_TITLE")); //$NON-NLS-1$
		setDescription(TRUtils.TR("RWP_PAGE_DESCRIPTION")); //$NON-NLS-1$
		setImageDescriptor(UiCitrixPlugin.getResourceImageDescriptor(
				"wizban/", "record_wiz.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Creates the Swt Controls of the page.
	 * 
	 * @param parent
	 *            the parent of this page's swt controls
	 */
	@Override
	public void createControl(Composite parent) {
		// Must run before any builder, because the builders copy the last* fields into widgets.
		// readDialogSettings replaces absent text values with empty strings.
		readDialogSettings();
		Composite composite = SWTUtils.createComposite(parent);
		createMethodPart(composite);
		SWTUtils.createSeparator(composite, new GridData(GridData.FILL_HORIZONTAL),
				SWT.HORIZONTAL);
		createMultiPagePart(composite);
		setControl(composite);
		// Runs only after both the method radios and the multi-page and login parts exist, because
		// it reads the radios and touches autoLoginButton, loginComposite and multiPageLayout.
		handleMethodChanged();
		setPageComplete(validatePage());
		UiCitrixPlugin
				.getWorkbenchHelpSystem()
				.setHelp(composite, ContextIds.TEST_WIZARD_SETTINGS);
	}

	/**
	 * Creates the swt controls of method choice part.
	 * 
	 * @param parent
	 */
	private void createMethodPart(Composite parent) {
		// Each radio starts selected only when mode equals its constant. A stored mode outside 0
		// to 3 selects none, and getConnectionMode then reports MODE_ICA.
		withICAButton = SWTUtils.createButton(parent, new GridData(
				GridData.HORIZONTAL_ALIGN_FILL), "RWP_WITH_ICA_FILE_RADIO_BUTTON", SWT.RADIO, mode == MODE_ICA, true); //$NON-NLS-1$ 
		onServerButton = SWTUtils.createButton(parent, new GridData(
				GridData.HORIZONTAL_ALIGN_FILL), "RWP_ON_SERVER_RADIO_BUTTON", SWT.RADIO, mode == MODE_SERVER, true); //$NON-NLS-1$
		onPubAppButton = SWTUtils.createButton(parent, new GridData(
				GridData.HORIZONTAL_ALIGN_FILL), "RWP_ON_PUBAPP_RADIO_BUTTON", SWT.RADIO, mode == MODE_PUBAPP, true); //$NON-NLS-1$
		onWebInterfaceButton = SWTUtils.createButton(parent, new GridData(
        GridData.HORIZONTAL_ALIGN_FILL), "RWP_ON_WI_RADIO_BUTTON", SWT.RADIO, mode == MODE_WEB_INTERFACE, true); //$NON-NLS-1$
    //disabled if com.ibm.rational.test.lt.recorder.proxy isn't installed.
    if (Platform.getBundle("com.ibm.rational.test.lt.recorder.proxy") == null) { //$NON-NLS-1$ 
    	onWebInterfaceButton.setEnabled(false);
    	onWebInterfaceButton.setText(TRUtils.TR("RWP_ON_WI_RADIO_BUTTON") + "(" + TRUtils.TR("RWP_NEEDS_HTTP_PLUGIN") + ")");
    }
		
		// Only three radios are registered. Choosing the ICA radio still reaches this handler
		// through the selection event SWT sends to the radio being deselected. Each switch
		// therefore runs the handler for both radios.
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
	 * Creates the swt controls of the multipage part.
	 * 
	 * @param parent
	 */
	private void createMultiPagePart(Composite parent) {
		// Single-column container whose StackLayout makes all four method parts occupy the same
		// area.
		multiPageComposite = SWTUtils.createComposite(parent, 1, false,
				new GridData(GridData.FILL_HORIZONTAL));
		multiPageLayout = new StackLayout();
		multiPageComposite.setLayout(multiPageLayout);
		createICAFilePart(multiPageComposite);
		createServerPart(multiPageComposite);
		createPubAppPart(multiPageComposite);
		createWebInterfacePart(multiPageComposite);
		// The login part is added to the outer parent, not to the stack, so it stays below the
		// stacked area whatever the mode. handleMethodChanged hides it for the web interface mode.
		createLoginPart(parent);
	}

	/**
	 * Creates the swt controls of the server choice part.
	 * 
	 * @param parent
	 */
	private void createServerPart(Composite parent) {
	  // Two columns: the browse field lays itself out across them, and the initial program and
	  // farm rows use label or filler plus control.
	  serverComposite = SWTUtils.createComposite(parent, 2, true);
		serverAddressText = SWTUtils.createBrowseInputField(serverComposite, TRUtils
				.TR("RWP_SERVER_ADDRESS_LABEL"), TRUtils.TR("RWP_BROWSE_SERVER_BUTTON_LABEL"), //$NON-NLS-1$ //$NON-NLS-2$
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						 // The server lookup runs synchronously on the UI thread, so the page
						 // shows a busy cursor and refuses input until handleBrowseServer returns.
						 // The selection dialog opens without blocking, so the page is re-enabled
						 // right after the list is fetched.
						 getControl().setCursor(
		                  Display.getCurrent().getSystemCursor(SWT.CURSOR_APPSTARTING));
						 getControl().setEnabled(false);
						handleBrowseServer();
						 getControl().setCursor(null);
						 getControl().setEnabled(true);
					}
				});
		// lastAddress is never null here because readDialogSettings defaults it to an empty
		// string.
		serverAddressText.setText(lastAddress);
		SWTUtils.createLabel(serverComposite, new GridData(),TRUtils
				.TR("RWP_INITIAL_PROGRAM_NAME"), true);		 //$NON-NLS-1$
		initialProgramText = SWTUtils.createText(serverComposite, new GridData(
				GridData.FILL_HORIZONTAL), true);
		initialProgramText.setText(lastInitialProgram);
		// Empty filler label takes the first column so the farm button lands in the second column,
		// aligned to its end.
		new Label(serverComposite, SWT.NONE);
		Button farmBtn = SWTUtils.createButton(serverComposite, new GridData(GridData.HORIZONTAL_ALIGN_END),
					TRUtils.TR("RWP_FARM_TITLE") + "...", SWT.PUSH, false, true);
		// Every edit re-runs validation so the wizard buttons follow the field contents.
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
		// Only OK copies the dialog's protocol, address and port into the session farm fields,
		// which then win over the stored ones in the getFarm* methods and are written by
		// saveSettings; Cancel leaves them unchanged.
		farmBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FarmSettingsDlg box = new FarmSettingsDlg(getShell()); 
				if(box.open() == Window.OK) {
					farmProtocol = box.getFarmProtocol();
					farmAddress = box.getFarmAddress();
					farmPort = box.getFarmPort();					
				}
			}			
		});		
	}

	/**
	 * Creates the swt controls of the published application choice part.
	 * 
	 * @param parent
	 */
	private void createPubAppPart(Composite parent) {
	  // Same two-column arrangement as the server part, without an initial program row.
	  pubAppComposite = SWTUtils.createComposite(parent, 2, true);
		pubAppNameText = SWTUtils.createBrowseInputField(pubAppComposite, TRUtils
				.TR("RWP_PUBLISHED_APP_NAME"), TRUtils.TR("RWP_BROWSE_APPLICATION_BUTTON_LABEL"), //$NON-NLS-1$ //$NON-NLS-2$
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Only the cursor changes here; unlike the server browse, the page stays
						// enabled while the application list is fetched.
						getControl().setCursor(
	                  Display.getCurrent().getSystemCursor(SWT.CURSOR_APPSTARTING));
						handleBrowsePublishedApplication();
				    getControl().setCursor(null);
					}
				});
		pubAppNameText.setText(lastApplication);
		new Label(pubAppComposite, SWT.NONE);
		Button farmBtn = SWTUtils.createButton(pubAppComposite, new GridData(GridData.HORIZONTAL_ALIGN_END),
				TRUtils.TR("RWP_FARM_TITLE") + "...", SWT.PUSH, false, true);
		pubAppNameText.addModifyListener(new ModifyListener() {			
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage(false));
			}
		});
		farmBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Shares the same session farm fields as the server part, so a farm set here also
				// applies to server browsing.
				FarmSettingsDlg box = new FarmSettingsDlg(getShell()); 
				if(box.open() == Window.OK) {
					farmProtocol = box.getFarmProtocol();
					farmAddress = box.getFarmAddress();
					farmPort = box.getFarmPort();					
				}
			}			
		});
	}

	/**
	 * Builds the web interface part: a browse-only profile field, a wrapped explanation label, and
	 * validation on change.
	 */
	private void createWebInterfacePart(Composite parent) {
		webInterfaceComposite = SWTUtils.createComposite(parent, 2, true);
		webInterfaceText = SWTUtils.createBrowseInputField(webInterfaceComposite,
		    TRUtils.TR("RWP_WI_PROFILE_LABEL"),
		    TRUtils.TR("RWP_BROWSE_WI_PROFILE_BUTTON_LABEL"), //$NON-NLS-1$
		    new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
		        handleBrowseWiProfile();
		      }
		    });
		// Typing is blocked, so the text changes only through handleBrowseWiProfile or the value
		// restored from settings.
		webInterfaceText.setEditable(false);
		webInterfaceText.setText(lastWebInterfaceProfile);
    Label label = new Label(webInterfaceComposite, SWT.NONE|SWT.WRAP);
    label.setText(TRUtils.TR("RWP_WI_DETAILS"));
    // The label spans both columns and grabs vertical space. The width hint gives the wrapping
    // label a fixed width to wrap against instead of growing to its text length.
    GridData data = new GridData(SWT.BEGINNING, SWT.FILL, false, true, 2, 1);
    data.widthHint = 500;
    label.setLayoutData(data);
		webInterfaceText.addModifyListener(new ModifyListener() {     
      @Override
      public void modifyText(ModifyEvent e) {
        setPageComplete(validatePage(false));
      }
    });
	}
	
	/**
	 * Browse server choice handler: calls help to compute the server list, pops
	 * up the selection dialog, disables its OK button if the servers list is
	 * empty and then sets the server name in widget
	 */
	protected void handleBrowseServer() {
		// ClientUtil fills the list in place using the current farm protocol, address and port,
		// each resolved through the getFarm* precedence rules.
		List res = new LinkedList();
		ClientUtil.GetServerList(res, getFarmProtocolSelection(),
				getFarmAddress(), getFarmPort());
		final StringSelectionDialog dialog = new StringSelectionDialog(
				getShell(), res);
		dialog.setTitle(TRUtils.TR("RWP_BROWSE_SERVER_TITLE")); //$NON-NLS-1$
		dialog.setMessage(TRUtils.TR("RWP_BROWSE_SERVER_MESSAGE")); //$NON-NLS-1$
		// Opening without blocking returns at once, so the OK button already exists and can be
		// disabled or given a listener afterwards. With an empty list, OK is disabled and only
		// Cancel remains.
		dialog.setBlockOnOpen(false);
		dialog.open();

		if (res.isEmpty()) {
			dialog.getOkButton().setEnabled(false);
		}

		dialog.getOkButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The first entry of the dialog's result becomes the server address. setText then
				// fires the field's modify listener, which revalidates the page.
				String selectedServer = (String) dialog.getResult()[0];
				if (selectedServer != null) {
					serverAddressText.setText(selectedServer);
				}
			}
		});
	}

	/**
	 * Browse published application choice handler: calls help to compute the
	 * published application list, pops up the selection dialog, disables its
	 * OK button if the list is empty and then sets the application name in
	 * widget
	 */
	protected void handleBrowsePublishedApplication() {
		// Same flow as handleBrowseServer, with the list of published applications for the current
		// farm settings.
		List res = new LinkedList();
		ClientUtil.GetApplicationsList(res, getFarmProtocolSelection(),
				getFarmAddress(), getFarmPort());
		final StringSelectionDialog dialog = new StringSelectionDialog(
				getShell(), res);
		dialog.setTitle(TRUtils.TR("RWP_BROWSE_APPLICATION_TITLE")); //$NON-NLS-1$
		dialog.setMessage(TRUtils.TR("RWP_BROWSE_APPLICATION_MESSAGE")); //$NON-NLS-1$
		dialog.setBlockOnOpen(false);
		dialog.open();

		if (res.isEmpty()) {
			dialog.getOkButton().setEnabled(false);
		}

		dialog.getOkButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The chosen entry goes into the application field, whose modify listener
				// revalidates the page.
				String selectedApp = (String) dialog.getResult()[0];
				if (selectedApp != null) {
					pubAppNameText.setText(selectedApp);
				}
			}
		});
	}
	
	/**
	 * Lets the user pick a workspace test, reads selected properties of its elements through
	 * EMFExtract, and takes keys "1" and "2" of the first collected Properties as the feature and
	 * sub-feature. The profile counts as valid only when the feature contains "http" and the
	 * sub-feature contains "citrix_webclient". The test's portable workspace path then fills the
	 * field. A cancelled selection returns null and changes nothing.
	 */
	protected void handleBrowseWiProfile() {		
	  IFile file = TestSelectionDialogUtils.selectSingleTest(getShell(), null);
    if (file != null) {
      ArrayList propertyList = new ArrayList();
      String[] strElements = {"datapoolId", "path", "wrap", "access",
        "com.ibm.rational.test.common.models.behavior.CBActionElement.type",
        "value", "path"};
      EMFExtract.getValues(file, null, "interactionfragments", null, null, 
          "properties", "name", strElements, propertyList);
      String feature = (String) (((Properties)propertyList.get(0)).get("1"));
      String sub_feature = (String) (((Properties)propertyList.get(0)).get("2"));
      //feature should mention http and sub-feature the citrix web client
      if (feature.contains("http")  && sub_feature != null && sub_feature.contains("citrix_webclient")) //$NON-NLS-1$
        validWIURL = true;
      else
        validWIURL = false;
      // Set after validWIURL so the modify listener's revalidation already sees the new validity
      // flag.
      webInterfaceText.setText(file.getFullPath().toPortableString());
    }
	}


	/**
	 * Manages swt controls dispaye and background when we change the connection
	 * method.
	 */
	protected void handleMethodChanged() {
	  // Reset to visible first because the web interface branch hides it; the login fields then
	  // follow the check box state.
	  autoLoginButton.setVisible(true);
    loginComposite.setVisible(autoLoginButton.getSelection());
		if (withICAButton.getSelection()) {
			multiPageLayout.topControl = icaComposite;
		}
		else if (onServerButton.getSelection()) {
		  multiPageLayout.topControl = serverComposite;
		}
		else if (onPubAppButton.getSelection()) {
		  multiPageLayout.topControl = pubAppComposite;
		}
		else if (onWebInterfaceButton.getSelection()) {
		  multiPageLayout.topControl = webInterfaceComposite;
		  // The web interface mode takes no credentials, matching getUserName, getPassword and
		  // getDomain, which return null in that mode.
		  loginComposite.setVisible(false);
		  autoLoginButton.setVisible(false);
		}
		// A StackLayout only shows a new topControl after the composite is laid out again.
		multiPageComposite.layout();

		// the next page depends on this one: refresh it
		RecorderPreferencesPage pref = 
			(RecorderPreferencesPage)getNextPage();
		// The cast assumes the page after this one is a RecorderPreferencesPage; update runs on
		// every method change and on every credential keystroke.
		pref.update();
	}

	/**
	 * Creates the swt controls of the ICA file choice part.
	 * 
	 * @param parent
	 */
	private void createICAFilePart(Composite parent) {
		// First part : ICA File selection
		icaComposite = SWTUtils.createComposite(parent, 3, true);

		// Three columns: the label takes the first, and a nested two-column composite spanning the
		// other two holds the path text and the browse button.
		SWTUtils.createLabel(icaComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
				"RWP_ICA_FILE_LABEL", true); //$NON-NLS-1$

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		Composite composite2 = SWTUtils.createComposite(icaComposite, gd, 2,
				false);
		icaFileText = SWTUtils.createText(composite2, new GridData(
				GridData.FILL_HORIZONTAL), true, lastICAFile);
		browseButton = SWTUtils.createButton(composite2, new GridData(
				GridData.HORIZONTAL_ALIGN_END), "RWP_BROWSE_ICA_FILE_BUTTON_LABEL", //$NON-NLS-1$
				SWT.PUSH, false, true);

		// Typing a path revalidates immediately, so an error shows before the user leaves the
		// field.
		icaFileText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage(false));
			}
		});

		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseICAFile();
			}
		});
	}

	/**
	 * Pops up a dialog that allows user to select specific ICA file
	 */
	protected void browseICAFile() {
		// Opens a native file chooser filtered to .ica files and copies the chosen path into the
		// field.
		FileDialog dialog = new FileDialog(getContainer().getShell());
		dialog.setFilterExtensions(new String[] { "*.ica" }); //$NON-NLS-1$
		dialog.setText(TRUtils.TR("RWP_SELECT_ICA_FILE_WINDOW_TITLE")); //$NON-NLS-1$

		// The current text becomes the starting folder only when isValidFile reports below error,
		// which means an existing file or an empty field.
		if (icaFileText != null
				&& isValidFile(icaFileText.getText()).getSeverity() < IStatus.ERROR) {
			dialog.setFilterPath(icaFileText.getText());
		}
		String file = dialog.open();
		// The dialog returns null on cancel; both null and an empty result leave the field
		// untouched.
		if (file != null && !file.equals("")) //$NON-NLS-1$
		{
			icaFileText.setText(file);
			// The modify listener has already revalidated; this repeats the check.
			setPageComplete(validatePage(false));
		}
	}

	/**
	 * Checks that text path correspond to ICA file
	 * 
	 * @param text
	 *            path
	 * @return IStatus, error status if file path didn't matche valid ICA file,
	 *         info status if empty, ok status otherwise
	 */
	protected IStatus isValidFile(String text) {

		// Checks in a fixed order: path syntax first (error), then empty (info only), then
		// existence and file type (errors). For example, an existing directory passes the first
		// three checks and fails with the not-a-file error.
		IPath filePath = new Path(text);
		if (!filePath.isValidPath(text)) {
			return StatusUtils.createErrorStatus(TRUtils
					.TR("RWP_NOT_A_VALID_ICA_FILE")); //$NON-NLS-1$
		}
		File icaFile = new File(text);
		if (text.equals("")) { //$NON-NLS-1$
			return StatusUtils.createInfoStatus(TRUtils
					.TR("RWP_EMPTY_ICA_FILE_NAME")); //$NON-NLS-1$
		}
		else if (!icaFile.exists()) {
			return StatusUtils
					.createErrorStatus(TRUtils.TR("RWP_ICA_FILE_DOES_NOT_EXISTS")); //$NON-NLS-1$
		}
		else if (!icaFile.isFile()) {
			return StatusUtils
					.createErrorStatus(TRUtils.TR("RWP_ICA_FILE_IS_NOT_A_FILE")); //$NON-NLS-1$
		}
		return StatusUtils.createOkStatus();
	}

	/**
	 * Creates swt part if user wants to automate login process.
	 *
	 * @param parent
	 */
	private void createLoginPart(Composite parent) {
		// Spans three columns of the outer composite and starts checked when readDialogSettings
		// found a stored user name.
		autoLoginButton = SWTUtils.createButton(parent, new GridData(
				GridData.BEGINNING, GridData.BEGINNING, false, false, 3, 1), "RWP_AUTO_LOGIN", //$NON-NLS-1$
				SWT.CHECK, autoLogin, true);
		autoLoginButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			  // Shows or hides the credentials to match the box, then revalidates and refreshes
			  // the next page.
			  loginComposite.setVisible(autoLoginButton.getSelection());
				setPageComplete(validatePage(false));
        //same hook as above : when the Server-based connection login
			  //  details change, the recorder options may have to change.
				RecorderPreferencesPage pref = 
					(RecorderPreferencesPage)getNextPage();
				pref.update();
			}
		});

		// Two columns of label and field. The remember-password box sits in the second column
		// after a filler label.
		loginComposite = SWTUtils.createComposite(parent, 2, true);
		SWTUtils.createLabel(loginComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
				"RWP_USERNAME", true);	 //$NON-NLS-1$
		// The login values are not defaulted in readDialogSettings, so null is mapped to an empty
		// string here.
		userNameText = SWTUtils.createText(loginComposite, new GridData(
				GridData.FILL_HORIZONTAL), true,
				lastUserName != null ? lastUserName : ""); //$NON-NLS-1$

		SWTUtils.createLabel(loginComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
				"RWP_PASSWORD", true); //$NON-NLS-1$
		// SWT.PASSWORD masks the typed characters; the initial value may come from secure storage.
		passwordText = SWTUtils.createText(loginComposite, new GridData(
				GridData.FILL_HORIZONTAL), true,
				lastPassword != null ? lastPassword : "", SWT.PASSWORD | SWT.BORDER); //$NON-NLS-1$

		// Empty filler keeps the remember-password check box aligned under the input fields.
		new Label(loginComposite, SWT.NONE);
		rememberPasswordButton = SWTUtils.createButton(loginComposite,
				new GridData(GridData.FILL_HORIZONTAL), "RWP_REMEMBER_PASSWORD", //$NON-NLS-1$
				SWT.CHECK, lastRememberPassword, true);
		

		SWTUtils.createLabel(loginComposite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
				"RWP_DOMAIN", true);		 //$NON-NLS-1$
		domainText = SWTUtils.createText(loginComposite, new GridData(
				GridData.FILL_HORIZONTAL), true, lastDomain != null ? lastDomain : ""); //$NON-NLS-1$			

		// Each keystroke in a credential field runs handleMethodChanged, which also refreshes the
		// next page, and then revalidates.
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				handleMethodChanged();
				setPageComplete(validatePage(false));
			}
		};
		userNameText.addModifyListener(listener);
		passwordText.addModifyListener(listener);
		domainText.addModifyListener(listener);
		// Registered after the first listener on the same button, so a click runs that listener
		// first and then handleMethodChanged.
		autoLoginButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				handleMethodChanged();
			}		
		});
	}

	/**
	 * Gets dialog section from plugin dialog settings or create one if it does
	 * not exists.
	 * 
	 * @return the dialog settings dedicated to this wizard page
	 */
	@Override
	protected IDialogSettings getDialogSettings() {
		// The section is created on first access, so later calls find the same section by name.
		IDialogSettings settings = UiCitrixPlugin.getDefault()
				.getDialogSettings().getSection(DS_SECTION);
		if (settings == null) {
			settings = UiCitrixPlugin.getDefault().getDialogSettings()
					.addNewSection(DS_SECTION);
		}
		return settings;
	}

	/**
	 * Reads the plugin settings and set internal wizard page variables.
	 */
	public void readDialogSettings() {
		// Fills every last* field and mode from settings. It also runs from getRecorderData and
		// isPageComplete whenever the control does not exist yet.
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// ICA file, Address, Initial Program & Published Application
			lastICAFile = settings.get(LAST_ICA_FILE);
			lastAddress = settings.get(LAST_ADDRESS);
			lastInitialProgram = settings.get(LAST_INITIAL_PROGRAM);
			lastApplication = settings.get(LAST_APPLICATION);
			// Connection method switching indicator
			if (settings.get(LAST_CONNECTION_METHOD) != null)
				mode = settings.getInt(LAST_CONNECTION_METHOD);
			else if (settings.get(ICA_FILE_MODE) != null) {
				boolean icaFileMode = settings.getBoolean(ICA_FILE_MODE);
				mode = icaFileMode ? MODE_ICA : MODE_SERVER;
			}
			// Server Authentication
			lastUserName = settings.get(LAST_USERNAME);
			// the password is kept in the secure storage; one saved before in the settings is still read
			lastPassword = settings.get(LAST_PASSWORD);
			try {
				// The secure storage value overrides the plain setting, and the plain setting
				// serves as the default when the secure node has no entry. A StorageException is
				// only printed, leaving the plain value in place.
				lastPassword = SecurePreferencesFactory.getDefault().node(UiCitrixPlugin.pluginId).get(LAST_PASSWORD, lastPassword);
			} catch (StorageException e) {
				e.printStackTrace();
			}
			lastDomain = settings.get(LAST_DOMAIN);
			// Without the key, lastRememberPassword keeps its current value, initially false.
			if (settings.get(LAST_REMEMBER_PASSWORD) != null)
				lastRememberPassword = settings
						.getBoolean(LAST_REMEMBER_PASSWORD);
			//WI & farm fields
	    lastWebInterfaceProfile = settings.get(LAST_WEB_INTERFACE);
			lastFarmAddress = settings.get(LAST_FARM_ADDRESS);
			// Protocol and port are read only when an address was stored. saveSettings writes all
			// three farm keys together.
			if (lastFarmAddress != null) {
				lastFarmProtocol = settings.getInt(LAST_FARM_PROTOCOL);			
				lastFarmPort = settings.getInt(LAST_FARM_PORT);		
			}
		}
		
		// Text defaults keep widgets and the equals checks in isPageComplete away from null. User
		// name, password and domain are left as read.
		if (lastICAFile == null) {
			lastICAFile = ""; //$NON-NLS-1$
		}
		if (lastAddress == null) {
			lastAddress = ""; //$NON-NLS-1$
		}
		if (lastInitialProgram == null) {
			lastInitialProgram = ""; //$NON-NLS-1$
		}
		if (lastApplication == null) {
			lastApplication = ""; //$NON-NLS-1$
		}			
	  if (lastWebInterfaceProfile == null) {
	    lastWebInterfaceProfile = ""; //$NON-NLS-1$
	  }
		if (lastFarmAddress == null) {
			lastFarmAddress = ""; //$NON-NLS-1$
		}
		// Example: a stored user name "" or none gives false, while "jdoe" gives true and
		// pre-checks auto-login.
		autoLogin = lastUserName != null && lastUserName.length() != 0;
	}

  /**
   * Tests server, web interface and published application in that order and reports MODE_ICA when
   * none of those three radios is selected.
   */
  public int getConnectionMode() {
    if (onServerButton.getSelection()) {
      return MODE_SERVER;
    }
    if (onWebInterfaceButton.getSelection()) {
      return MODE_WEB_INTERFACE;
    }
		if (onPubAppButton.getSelection()) {
		  return MODE_PUBAPP;
		}
		return MODE_ICA;
	}
	
	/**
	 * Empty unless the published application mode is selected, so analysePage and getRecorderData
	 * ignore a leftover name from another mode.
	 */
	private String getApplicationName() {
		if (onPubAppButton.getSelection()) {
			return pubAppNameText.getText();
		}
		return "";	 //$NON-NLS-1$
	}
	
	/**
	 * Empty unless the server mode is selected, for the same reason as getApplicationName.
	 */
	private String getInitialProgram() {
		if (onServerButton.getSelection()) {
			return initialProgramText.getText();
		}
		return ""; //$NON-NLS-1$		
	}

	/**
	 * Saves the dialog settings values for this page.
	 */
	public void saveSettings() {

	  // do not save when page was not even displayed ...
	  if (getControl() == null) {
      return;
    }
	  
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			settings.put(LAST_ICA_FILE, icaFileText.getText());
			settings.put(LAST_ADDRESS, serverAddressText.getText());
			settings.put(LAST_INITIAL_PROGRAM, initialProgramText.getText());
			settings.put(LAST_APPLICATION, pubAppNameText.getText());
		  settings.put(LAST_WEB_INTERFACE, webInterfaceText.getText());
			// The mode is stored as an integer under the key that readDialogSettings checks first.
			settings.put(LAST_CONNECTION_METHOD, getConnectionMode());
			// getUserName is non-null only with auto-login checked outside the web interface mode.
			// In every other case the stored login, including the secure-storage password, is
			// cleared.
			if (getUserName() != null) {
				settings.put(LAST_USERNAME, userNameText.getText());
				settings.put(LAST_REMEMBER_PASSWORD, rememberPasswordButton
						.getSelection());
				// a remembered password goes to the secure storage, encrypted, not to the settings file
				settings.put(LAST_PASSWORD, (String) null);
				// When remember-password is unchecked, null is passed and the secure entry is
				// removed.
				savePassword(rememberPasswordButton.getSelection() ? passwordText.getText() : null);
				settings.put(LAST_DOMAIN, domainText.getText());
			}
			else {
				settings.put(LAST_USERNAME, (String) null);
				settings.put(LAST_PASSWORD, (String) null);
				savePassword(null);
				settings.put(LAST_DOMAIN, (String) null);
			}
		
		// Farm values are saved in every mode. Example: with no dialog use and no stored farm,
		// this writes protocol 0, address "" and port 80.
		settings.put(LAST_FARM_PROTOCOL, getFarmProtocolSelection());
		settings.put(LAST_FARM_ADDRESS, getFarmAddress());
		settings.put(LAST_FARM_PORT, getFarmPort());
		}
	}

	/**
	 * Writes the password to the plugin's secure preferences node with encryption, or removes it
	 * when given null, then flushes to disk. Failures are only printed, so the page carries on.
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

	/**
	 * Retuns the help context identifier, always null.
	 */
	public String getContextHelpID() {
		// Returning null means this page supplies no help context through this method;
		// createControl attaches the help context directly.
		return null;
	}

	/**
	 * Checks page against different cases depending on the choosen connection
	 * method to give appropriate status.
	 * 
	 * @see com.ibm.rational.test.lt.ui.citrix.common.pages.StatusWizardPage#analysePage()
	 */
	@Override
	protected IStatus[] analysePage() {
		// Collects statuses for the selected mode: a missing value gives an info status, an
		// unusable web interface profile gives an error, and the ICA mode reuses isValidFile.
		List ret = new LinkedList();
		if (onServerButton.getSelection()) {
				String s = serverAddressText.getText();
				if (s.equals("")) { //$NON-NLS-1$
					ret
							.add(StatusUtils
									.createInfoStatus(TRUtils.TR("RWP_WARNING_MISSING_SERVER_ADDRESS"))); //$NON-NLS-1$
				}
		}
    else if (onPubAppButton.getSelection()) {
      if (pubAppNameText.getText().equals("")) { //$NON-NLS-1$
        ret
            .add(StatusUtils
                .createInfoStatus(TRUtils.TR("RWP_WARNING_MISSING_PUBAPP"))); //$NON-NLS-1$
      }
    }
    else if (onWebInterfaceButton.getSelection()) {
      String s = webInterfaceText.getText(); 
      if (s.equals("")) { //$NON-NLS-1$
        ret
            .add(StatusUtils
                .createInfoStatus(TRUtils.TR("RWP_WARNING_MISSING_WI_URL"))); //$NON-NLS-1$
      }
      else if (!validWIURL) {
        ret
            .add(StatusUtils
                .createErrorStatus(TRUtils.TR("RWP_INVALID_WI_URL"))); //$NON-NLS-1$
      }
    }
		else  {
			ret.add(isValidFile(icaFileText != null ? icaFileText.getText() : "")); //$NON-NLS-1$
		}
		// Credentials are checked only when they will be used. The user name is trimmed but the
		// password is not, so a password of one space passes while a user name of spaces fails.
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) {								
			if (userNameText.getText().trim().length() == 0)
				ret.add(StatusUtils.createErrorStatus(TRUtils.TR("RWP_INVALID_USER_NAME"))); //$NON-NLS-1$
			if (passwordText.getText().length() == 0)
				ret.add(StatusUtils.createErrorStatus(TRUtils.TR("RWP_INVALID_PASSWORD"))); //$NON-NLS-1$
			// getApplicationName is empty outside the published application mode, so this info
			// appears only when a non-blank application name is given.
			if (getCanonicalApplicationName(getApplicationName()) != null)
				ret.add(StatusUtils.createInfoStatus(TRUtils.TR("RWP_LOGON_INFO_MAY_BE_IGNORED")));	 //$NON-NLS-1$		
		}
		IStatus[] arrayOfStatus = new IStatus[ret.size()];
		ret.toArray(arrayOfStatus);
		return arrayOfStatus;
	}	
	
	/**
	 * Null outside the ICA mode, so getRecorderData reports no ICA file for other modes.
	 */
	protected String getIcaFile() {
	  return  getConnectionMode()==MODE_ICA ? icaFileText.getText() : null;
	}
	
	/**
	 * Tunes the data of the UI in order to put these in the IRecorderData
	 * 
	 * @param rawApplicationName
	 *            application name as given by user
	 * @return the application name or null if blank
	 */
	public static String getCanonicalApplicationName(String rawApplicationName) {
		// Returns null for an empty or all-blank name and otherwise the raw string untrimmed; for
		// example "  app " is returned as is. The argument must be non-null because trim is called
		// on it.
		String s = rawApplicationName;
		if ("".equals(s.trim())) { //$NON-NLS-1$
			s = null;
		}
		return s;
	}
	
	/**
	 * Returns the username for automatic connection, only if autoLogin is selected 
	 * and we're not using webInterface.
	 */	
	public String getUserName() {
		// Null both when auto-login is unchecked and in the web interface mode. saveSettings
		// relies on this to decide whether to keep or clear the stored login.
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) 
		  return userNameText.getText();
	  else 
		  return null;	
	}
	
	/**
	 * Returns the password for automatic connection, only if autoLogin is selected 
	 * and we're not using webInterface.
	 */		
	public String getPassword() {
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) 
			return passwordText.getText();
		else 
			return null;		
	}

	/**
	 * Returns the domain for automatic connection, only if autoLogin is selected 
	 * and we're not using webInterface.
	 */			
	public String getDomain() {
		if (autoLoginButton.getSelection() && !onWebInterfaceButton.getSelection()) 
			return domainText.getText();
		else 
			return null;		
	}	
	
  /**
   * Gets the webinterface profile.
   * 
   * @return the path of the profile selected in the wizard page.
   */
	public String getWebinterfaceUrl() {
	  // Returns the workspace path set by handleBrowseWiProfile, or null when another mode is
	  // selected.
	  return onWebInterfaceButton.getSelection() ? webInterfaceText.getText() : null;
	}	
	
	/**
	 * Gets the server address.
	 * 
	 * @return the user-defined servre address in the wizard page.
	 */
	public String getServerAddress() {
		// Null unless the server mode is selected, so getRecorderData only passes on an address in
		// that mode.
		return onServerButton.getSelection() ? serverAddressText.getText() : null;
	}	
	
	/**
	 * Gets the value of the parameter whose id equals the argument.
	 * @param key id of the wanted data. 
	 * @return the data as a string or null.
	 */
	public String getRecorderData(String key) {
		// Without a control, settings are reloaded on every call so answers reflect what is
		// stored. Mode-specific keys then return a stored value only when the stored mode matches;
		// for example, with a stored mode of MODE_PUBAPP and an application of "  ",
		// LAST_APPLICATION gives null. Login and farm keys are answered regardless of mode, and
		// unknown keys give null.
		if (getControl() == null)
			readDialogSettings();
		if (key.equals(LAST_ICA_FILE)) { 
			return getControl() != null ? getIcaFile() : 
			       mode == MODE_ICA ? lastICAFile : null;
		}
		else if (key.equals(LAST_ADDRESS)) {
			return getControl() != null ? getServerAddress() : 
			       mode == MODE_SERVER ? lastAddress : null;
		}
    else if (key.equals(LAST_INITIAL_PROGRAM)) {
        return getControl() != null ? getInitialProgram() : 
               mode == MODE_SERVER ? lastInitialProgram : null;
    }
    else if (key.equals(LAST_WEB_INTERFACE)) {
      return getControl() != null ? getWebinterfaceUrl() : 
             mode == MODE_WEB_INTERFACE ? lastWebInterfaceProfile : null;
    }
    if (key.equals(LAST_APPLICATION)) {
			return getControl() != null ? getCanonicalApplicationName(getApplicationName()) : 
			       mode == MODE_PUBAPP ? getCanonicalApplicationName(lastApplication) : null;
	  }
		else if (key.equals(LAST_USERNAME)) {			
			return getControl() != null ? getUserName() : lastUserName;
		}
		else if (key.equals(LAST_PASSWORD)) {
			return getControl() != null ? getPassword() : lastPassword;
		}
		else if (key.equals(LAST_DOMAIN)) {
			return getControl() != null ? getDomain() : lastDomain;	
		}
		else if (key.equals(LAST_FARM_PROTOCOL)) {
			// Farm values are returned as strings; a missing stored protocol becomes "0".
			return getControl() != null ? Integer.toString(getFarmProtocolSelection())
					: Integer.toString(lastFarmProtocol != null ? lastFarmProtocol : 0);
		}
		else if (key.equals(LAST_FARM_ADDRESS)) {
			return getControl() != null ? getFarmAddress() : lastFarmAddress;
		}	
		else if (key.equals(LAST_FARM_PORT)) {
			return getControl() != null ? Integer.toString(getFarmPort()) : Integer.toString(lastFarmPort);
		}					
		return null;
	}
	
	/**
	 * Returns no object data.
	 */
	public Object getRecorderObjectData(String key) {
	  return null;
	}

	/**
	 * Decides if we can go to the next screen (eg advanced)
	 * i.e. values are corrects enough.
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete() {
    // The cast assumes the registered provider for this recorder id is a
    // CitrixRecorderPageProvider. When the provider is not starting a new recording, the page is
    // always complete.
    CitrixRecorderPageProvider pageProvider = (CitrixRecorderPageProvider) RecorderFactory
        .getInstance().getWizardPageProvider(
            "com.ibm.rational.test.lt.ui.citrix.citrixRecorder", false);
    if (!pageProvider.isNewRecording())
      return true;

    // Without a control, completeness is judged from the stored settings. The server mode needs an
    // address, the web interface mode needs a profile, and the server mode with auto-login needs a
    // non-empty user name and password. The ICA and published application modes pass unchecked
    // here.
    if (getControl() == null) {
			readDialogSettings();
			if (mode == MODE_SERVER && lastAddress.equals(""))
				return false;
			if (mode == MODE_WEB_INTERFACE && lastWebInterfaceProfile.equals(""))
	      return false;
			if (mode == MODE_SERVER && autoLogin) {				
				if (lastPassword == null)
					return false;
				// lastUserName is non-null here because autoLogin is true only for a non-empty
				// stored user name.
				if (lastUserName.length() == 0 || lastPassword.length() == 0)
					return false;
			}
			return true;
		}		
		// With a control, each empty required field of the selected mode blocks completion before
		// the status-based check in super runs. Credentials are required only in the server mode
		// here, while analysePage checks them in every mode except the web interface.
		if (withICAButton.getSelection() && icaFileText.getText().equals(""))
			return false;
		if (onServerButton.getSelection() && serverAddressText.getText().equals("")) //$NON-NLS-1$
			return false;
    if (onWebInterfaceButton.getSelection() && webInterfaceText.getText().equals("")) //$NON-NLS-1$
      return false;
		if (onServerButton.getSelection() && autoLoginButton.getSelection()) {
			if (userNameText.getText().equals("")) return false;
			if (passwordText.getText().equals("")) return false;
		}
		if (onPubAppButton.getSelection() && pubAppNameText.getText().equals(""))//$NON-NLS-1$
			return false;
		return super.isPageComplete();		
	}
	
	/**
	 * Precedence: the protocol chosen in the dialog this session, then the stored one, then 0, the
	 * index of Auto.
	 */
	public int getFarmProtocolSelection()
	{		
		int ret = 0;
		if (farmProtocol != null) {
			ret = farmProtocol;
		} else if (lastFarmProtocol != null) {
			ret = lastFarmProtocol;
		} else {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * The session address wins; otherwise the stored address is used, which readDialogSettings
	 * defaults to an empty string.
	 */
	public String getFarmAddress()
	{
		String ret;
		if (farmAddress != null) {
			ret = farmAddress;
		} else {
			ret = lastFarmAddress;
		}
		
		return ret;
	}
	
	/**
	 * Zero means unset at each level. Example: session port 0 and stored port 0 give DEFAULT_PORT
	 * 80, while session port 0 and stored port 8080 give 8080.
	 */
	public int getFarmPort()
	{
		int ret;
		if (farmPort != 0) {
			ret = farmPort;
		} else {
			if (lastFarmPort != 0) {
				ret = lastFarmPort;
			} else {
				ret = DEFAULT_PORT;
			}
		}
		return ret;
	}
	
	/**
	 * Inner dialog that reads the enclosing page's session and stored farm fields to preset its
	 * controls. It keeps its own protocol, address and port, which the page copies out after OK.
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
			
			Composite c = (Composite) super.createDialogArea(parent);			
			// Four columns: the protocol label plus a combo spanning three, then address label,
			// address field, port label and port field on one row.
			GridLayout gl = new GridLayout(4, false);
			gl.marginTop = 10;
			gl.marginRight = 10;
			gl.marginLeft = 10;
			c.setLayout(gl);	
			
			SWTUtils.createLabel( c, new GridData(GridData.FILL_HORIZONTAL), TRUtils.TR("RWP_FARM_PROTOCOL"), true);
			protocolCb = new CCombo(c, SWT.READ_ONLY | SWT.BORDER);
			protocolCb.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
			// The entry order defines the protocol values: the selected index is stored directly
			// as the farm protocol.
			protocolCb.add("Auto");
			protocolCb.add("TCP/IP");
			protocolCb.add("TCP/IP + HTTP");
			// Preselects with the same precedence as getFarmProtocolSelection: the session value,
			// then the stored value, then Auto.
			if (farmProtocol != null) {
				protocolCb.select(farmProtocol);
			} else {
				if (lastFarmProtocol != null) {
					protocolCb.select(lastFarmProtocol);
				} else {
					protocolCb.select(0);
				}
			}
			// Taken now so that pressing OK without touching the combo still returns the
			// preselected protocol.
			protocol = protocolCb.getSelectionIndex();
			GridData gdCombo = new GridData(GridData.FILL_HORIZONTAL);
			gdCombo.horizontalSpan = 3;
			protocolCb.setLayoutData(gdCombo);
			
			protocolCb.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					protocol = protocolCb.getSelectionIndex();
					// Only index 2, TCP/IP + HTTP, lets the user edit the port.
					if (protocolCb.getSelectionIndex() == 2) {
						portText.setEnabled(true);
					} else {
						portText.setEnabled(false);
					}
				}
			});
			
			SWTUtils.createLabel( c, new GridData(SWT.BEGINNING), TRUtils.TR("RWP_FARM_ADDRESS"), true);
			addressText = SWTUtils.createText( c, new GridData(GridData.FILL_HORIZONTAL), true);
			SWTUtils.createLabel( c, new GridData(SWT.BEGINNING), TRUtils.TR("RWP_FARM_PORT"), true );
			// The address field is filled with the same precedence as getFarmAddress, and address
			// mirrors every edit so OK returns the current text.
			if (farmAddress != null) {
				address = farmAddress;
				addressText.setText(farmAddress);
			} else {
				address = lastFarmAddress;
				addressText.setText(lastFarmAddress);
			}
			addressText.addModifyListener(new ModifyListener() {					
				@Override
				public void modifyText(ModifyEvent arg0) {
					address = addressText.getText();					
				}
			});
			// Created enabled only when the preselected protocol is index 2; the initial text is
			// replaced in initializeBounds.
			Text text = SWTUtils.createText(c, new GridData(), protocolCb.getSelectionIndex() == 2, "88888"); //$NON-NLS-1$

			// Limited to five characters, enough for any port number up to 65535.
			text.setTextLimit(5);
			// port changes only through valueChanged. If it stays 0, copying it to farmPort makes
			// getFarmPort fall back to the stored port or DEFAULT_PORT.
			portText = new TextInt(text, false) {
				@Override
				protected void valueChanged(int newvalue) {
					port = portText.getValue();
				}
			};
			
			return c;
		}	

		@Override
		public void create() {			
			// The shell exists only after super.create, so the title is set afterwards.
			super.create();
			getShell().setText(TRUtils.TR("RWP_FARM_TITLE"));
		}
		
		@Override
		protected void initializeBounds() {
			super.initializeBounds();
			Rectangle rect = getContainer().getShell().getBounds();
			// Places the dialog 150 pixels left of the wizard's horizontal center and a third of
			// the way down. Example: a wizard at x 100 with width 800 puts the dialog at x 350.
			getShell().setLocation(rect.x + rect.width / 2  - 150, rect.y + rect.height / 3);			

			// Presets the port with the same precedence as getFarmPort: the session port, then the
			// stored port, then DEFAULT_PORT.
			if (farmPort != 0) {
				portText.setValue(farmPort);
			} else {
				if (lastFarmPort != 0) {
					portText.setValue(lastFarmPort);
				} else {
					portText.setValue(DEFAULT_PORT);
				}
			}			
		}		
	}

}
