/*
 * Wizard page that collects the settings for recording HTTP traffic: a local listening port, a
 * timeout, and optional HTTP and HTTPS proxy hosts, ports and non-proxy host lists. createControl
 * builds the widgets and fills them from setDefault, which reads values saved in the plugin
 * preference store and falls back to the user's proxy settings from WTPWSExplorerUtils. Every edit
 * to a checked field runs isUserDataValid, which sets the error message and page completeness. The
 * wizard reads the values through getRecorderData, which serves widget text once the controls
 * exist and the stored defaults before that, and saveSettings writes them back under keys built
 * from the constructor's prefKeyRoot.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.recorder.ws.utils.WTPWSExplorerUtils;
import com.ibm.rational.test.lt.ui.ws.util.IntVerifyListener;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

public class WSHttpRecorderSettingsPage extends WizardPage implements IGenericRecorderPage {
	/**
	 * Fallback that getDefaultProxyInfo returns when neither a stored preference nor a user proxy
	 * setting exists for a field.
	 */
	private String EMPTY_TEXT = "";
	/**
	 * Full preference keys, each being prefKeyRoot followed by one of the suffix constants below;
	 * the constructor sets them, and saveSettings and the getDefault methods use them.
	 */
	private String prefKeyHttpPortSetting;
	private String prefKeyHttpTimeoutSetting;

	private String prefKeyHttpProxyHostSetting;
	private String prefKeyHttpProxyPortSetting;
	private String prefKeyHttpNonProxyHostsSetting;
	private String prefKeyHttpsProxyHostSetting;
	private String prefKeyHttpsProxyPortSetting;
	private String prefKeyHttpsNonProxyHostsSetting;
	private String prefKeyHttpLaunchWSESetting;

	private final static String PREF_KEY_HTTP_PORT = ".HttpPort"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTP_TIMEOUT = ".HttpTimeOut"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTP_PROXY_HOST = ".HttpProxyHost"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTP_PROXY_PORT = ".HttpProxyPort"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTP_NONPROXY_HOSTS = ".HttpNonProxyHosts"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTPS_PROXY_HOST = ".HttpsProxyHost"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTPS_PROXY_PORT = ".HttpsProxyPort"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTPS_NONPROXY_HOSTS = ".HttpsNonProxyHosts"; //$NON-NLS-1$
	private final static String PREF_KEY_HTTP_LAUNCH_WSE = ".HttpLaunchWSE"; //$NON-NLS-1$

	private Text  portText;
	private Text  timeoutText;
	private Button advancedButton;
	private Label pHostLabel;
	private Text  pHostText;
	private Label pPortLabel;
	private Text  pPortText;
	private Label nonPHostsLabel;
	private Text  nonPHostsText;
	private Label spHostLabel;
	private Text  spHostText;
	private Label spPortLabel;
	private Text  spPortText;
	private Label snonPHostsLabel;
	private Text  snonPHostsText;
	/**
	 * Whether the proxy fields are shown; setDefault turns it on when any proxy default is
	 * non-blank, and the advanced button toggles it.
	 */
	private boolean show_advanced = false;

	/**
	 * Has no widget on this page; its value comes from the constructor and is only reported by
	 * getRecorderData and stored by saveSettings.
	 */
	private boolean launchWSE = true;

	/**
	 * Construct a WSHttpRecorderSettingsPage object.
	 * @param wizard - the wizard that this panel belongs to.
	 * @param title - the title of this panel
	 * @param description - the description of what this panel does
	 * @param prefKeyRoot - the root of the preference keys used by this panel
	 * @param _launchWSE - launch WTP web service explorer or not
	 */
	public WSHttpRecorderSettingsPage(IGenericRecorderWizard wizard, String title, String description, String prefKeyRoot, boolean _launchWSE) {
		// The class name serves as the page name.
		super(WSHttpRecorderSettingsPage.class.getName());
		setWizard(wizard);
		setTitle(title);
		setDescription(description);

		// append a suffix to the key root to make unique preference keys
		prefKeyHttpPortSetting = prefKeyRoot + PREF_KEY_HTTP_PORT;
		// For a root of "root" this gives keys such as "root.HttpTimeOut" and
		// "root.HttpProxyHost", so pages built with different roots keep separate preferences.
		prefKeyHttpTimeoutSetting = prefKeyRoot + PREF_KEY_HTTP_TIMEOUT;
		prefKeyHttpProxyHostSetting = prefKeyRoot + PREF_KEY_HTTP_PROXY_HOST;
		prefKeyHttpProxyPortSetting = prefKeyRoot + PREF_KEY_HTTP_PROXY_PORT;
		prefKeyHttpNonProxyHostsSetting = prefKeyRoot + PREF_KEY_HTTP_NONPROXY_HOSTS;
		prefKeyHttpsProxyHostSetting = prefKeyRoot + PREF_KEY_HTTPS_PROXY_HOST;
		prefKeyHttpsProxyPortSetting = prefKeyRoot + PREF_KEY_HTTPS_PROXY_PORT;
		prefKeyHttpsNonProxyHostsSetting = prefKeyRoot + PREF_KEY_HTTPS_NONPROXY_HOSTS;
		prefKeyHttpLaunchWSESetting = prefKeyRoot + PREF_KEY_HTTP_LAUNCH_WSE;
		launchWSE = _launchWSE;
	}

	public void createControl(Composite parent){
		try {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setFont(parent.getFont());
			composite.setLayout(new GridLayout(1, false));

			setControl(composite);

			Composite part2 = new Composite(composite, SWT.NONE);
			part2.setLayout(new GridLayout(2, false));
			part2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			Label portLabel = new Label(part2, SWT.WRAP);
			portLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_PORT")); //$NON-NLS-1$
			// create text field for port setting
			portText = new Text(part2, SWT.BORDER | SWT.MULTI);
			// Four characters allow ports up to 9999.
			portText.setTextLimit(4);
			portText.setEditable(true);
			portText.setDoubleClickEnabled(true);
			portText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			portText.addVerifyListener(new IntVerifyListener(false));
			portText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Runs on every keystroke, including the text that setDefault sets, so the
					// error message and Next/Finish state follow the field at once.
					setPageComplete(isUserDataValid());
				}
			});

			// add the timeout setting
			Label timeoutLabel = new Label(part2, SWT.WRAP);
			timeoutLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_TIMEOUT")); //$NON-NLS-1$
			timeoutLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

			timeoutText = new Text(part2, SWT.BORDER | SWT.MULTI);
			timeoutText.setEditable(true);
			timeoutText.setDoubleClickEnabled(true);
			timeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			timeoutText.addVerifyListener(new IntVerifyListener(false));
			timeoutText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					setPageComplete(isUserDataValid());
				}
			});

			// Toggles show_advanced and applies it, and the button label switches between the two
			// HTTP_SET_ADVANCED resource strings.
			advancedButton = new Button(composite, SWT.PUSH);
			advancedButton.addSelectionListener(new SelectionListener(){
				public void widgetSelected(SelectionEvent e) {
					show_advanced = !show_advanced;
					showAdvancedOptions(show_advanced);
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});

			Composite partAdvanced = new Composite(composite, SWT.NONE);
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.verticalSpacing = 2;
			partAdvanced.setLayout(gridLayout);
			partAdvanced.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			pHostLabel = new Label(partAdvanced, SWT.WRAP);
	        pHostLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_PROXYHOST")); //$NON-NLS-1$
	        pHostLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

	        pHostText = new Text(partAdvanced, SWT.BORDER);
	        pHostText.setEditable(true);
	        pHostText.setDoubleClickEnabled(true);
	        pHostText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	        pHostText.addModifyListener(new ModifyListener() {
	            public void modifyText(ModifyEvent e) {
	            	setPageComplete(isUserDataValid());
	            }
	        });

	        pPortLabel = new Label(partAdvanced, SWT.WRAP);
	        pPortLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_PROXYPORT")); //$NON-NLS-1$
	        pPortLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

	        pPortText = new Text(partAdvanced, SWT.BORDER);
	        pPortText.setEditable(true);
	        pPortText.setDoubleClickEnabled(true);
	        pPortText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	        pPortText.addVerifyListener(new IntVerifyListener(false));
	        pPortText.addModifyListener(new ModifyListener() {
	            public void modifyText(ModifyEvent e) {
	            	setPageComplete(isUserDataValid());
	            }
	        });

	        nonPHostsLabel = new Label(partAdvanced, SWT.WRAP);
	        nonPHostsLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_NONPROXY")); //$NON-NLS-1$
	        nonPHostsLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

	        nonPHostsText = new Text(partAdvanced, SWT.BORDER);
	        nonPHostsText.setEditable(true);
	        nonPHostsText.setDoubleClickEnabled(true);
	        // The non-proxy host lists have no modify listener, because isUserDataValid does not
	        // check them.
	        nonPHostsText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			spHostLabel = new Label(partAdvanced, SWT.WRAP);
	        spHostLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_SET_PROXYHOST")); //$NON-NLS-1$
	        spHostLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

	        spHostText = new Text(partAdvanced, SWT.BORDER);
	        spHostText.setEditable(true);
	        spHostText.setDoubleClickEnabled(true);
	        spHostText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	        spHostText.addModifyListener(new ModifyListener() {
	            public void modifyText(ModifyEvent e) {
	            	setPageComplete(isUserDataValid());
	            }
	        });

	        spPortLabel = new Label(partAdvanced, SWT.WRAP);
	        spPortLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_SET_PROXYPORT")); //$NON-NLS-1$
	        spPortLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

	        spPortText = new Text(partAdvanced, SWT.BORDER);
	        spPortText.setEditable(true);
	        spPortText.setDoubleClickEnabled(true);
	        spPortText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	        spPortText.addVerifyListener(new IntVerifyListener(false));
	        spPortText.addModifyListener(new ModifyListener() {
	            public void modifyText(ModifyEvent e) {
	            	setPageComplete(isUserDataValid());
	            }
	        });

	        snonPHostsLabel = new Label(partAdvanced, SWT.WRAP);
	        snonPHostsLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_SET_NONPROXY")); //$NON-NLS-1$
	        snonPHostsLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

	        snonPHostsText = new Text(partAdvanced, SWT.BORDER);
	        snonPHostsText.setEditable(true);
	        snonPHostsText.setDoubleClickEnabled(true);
	        snonPHostsText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// setDefault must come after every widget exists: its setText calls fire the modify
			// listeners, and isUserDataValid reads all the port, host and proxy fields.
			setDefault();
			// Runs after setDefault because setDefault decides show_advanced from the loaded proxy
			// values.
			showAdvancedOptions(show_advanced);
			// Computes completeness once more from the final field values, which leaves the error
			// message from the full set of defaults.
			setPageComplete(isUserDataValid());

			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, ContextIds.SPECIFY_SETTINGS);
		} catch (Exception e) {
			// Any failure while building is logged and not rethrown, so the page can be left with
			// only some of its widgets created.
			Log.log(Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e); //$NON-NLS-1$
		}
	}

	/**
	 * Before createControl has run, the page counts as complete, so the wizard can finish without
	 * showing it; getRecorderData then answers from stored preferences and defaults.
	 */
	public boolean isPageComplete(){
		if (isControlCreated()) {
			return super.isPageComplete();
        }
		else {
			return true;
		}
	}

	/**
	 * The recording port must be valid and the timeout is required. For HTTP and for HTTPS separately, the proxy host and proxy port
	 * must both be filled or both be empty. The host is judged after trimming and the port is not.
	 * The first failing check sets the error message, and a valid result clears it. Non-proxy host
	 * lists are not checked.
	 */
	private boolean isUserDataValid(){
		if (!isPortValid()){
			return false;
		}
		if (timeoutText.getText() != null && timeoutText.getText().length() != 0){
			// Example: a proxy host of "   " with a proxy port of "8080" counts as an empty host
			// and fails with HTTP_PROXY_HOST_EMPTY.
			if ((pHostText.getText() == null || pHostText.getText().trim().length() == 0)
			  && (pPortText.getText() != null && pPortText.getText().length() > 0)){
				setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_PROXY_HOST_EMPTY")); //$NON-NLS-1$
				return false;
			} else if(pHostText.getText() != null && pHostText.getText().trim().length() > 0
					&& (pPortText.getText() == null || pPortText.getText().length() == 0)){
				setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_PROXY_PORT_EMPTY")); //$NON-NLS-1$
				return false;
			} else if((spHostText.getText() == null || spHostText.getText().trim().length() == 0)
						&& (spPortText.getText() != null && spPortText.getText().length() > 0)){
				setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_PROXY_HOST_EMPTY")); //$NON-NLS-1$
				return false;
			}else if(spHostText.getText() != null && spHostText.getText().trim().length() > 0
					&& (spPortText.getText() == null || spPortText.getText().length() == 0)){
				setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_PROXY_PORT_EMPTY")); //$NON-NLS-1$
				return false;
			}
			// Reached only when the port is valid, the timeout is filled in, and each proxy pair
			// is complete or empty.
			setErrorMessage(null);
			return true;
		}else{
			// An empty timeout is reported only after the port check has passed, because that
			// check returns earlier.
			setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.TIME_OUT_EMPTY")); //$NON-NLS-1$
			return false;
		}

	}

	/**
	 * Ports up to 1024 are rejected, then ports already in use.
	 */
	private boolean isPortValid(){
		String text = portText.getText();
		if (text == null || text.length() == 0){
			setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_EMPTY")); //$NON-NLS-1$
			return false;
		}
		// The digits only go through parseInt here. Example: "1024" is rejected as invalid, and
		// "1025" passes if WSRecorderUtil reports it free.
		int port = Integer.parseInt(text);
		if(port <= 1024){
			setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_INVALID")); //$NON-NLS-1$
			return false;
		}
		// This availability check runs on every edit of any checked field, because each modify
		// listener calls isUserDataValid, which calls this method first.
		if(!WSRecorderUtil.isClientPortAvailable(port)){
			setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_IN_USE", new Object[] {Integer.toString(port)})); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * The button label follows the show_advanced field and visibility follows the parameter; both
	 * callers pass show_advanced, so the two always agree.
	 */
	private void showAdvancedOptions(boolean show){
		if(show_advanced){
			advancedButton.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_ADVANCED<")); //$NON-NLS-1$
		}else{
			advancedButton.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_ADVANCED>")); //$NON-NLS-1$
		}

		pHostLabel.setVisible(show);
		pHostText.setVisible(show);

		pPortLabel.setVisible(show);
		pPortText.setVisible(show);

		nonPHostsLabel.setVisible(show);
		nonPHostsText.setVisible(show);

		spHostLabel.setVisible(show);
		spHostText.setVisible(show);

		spPortLabel.setVisible(show);
		spPortText.setVisible(show);

		snonPHostsLabel.setVisible(show);
		snonPHostsText.setVisible(show);
	}

	/**
	 * Maps the wizard's data keys to values: a field's text once its widget exists, otherwise the
	 * stored or default value. Host and non-proxy entries are trimmed and ports are not, the same
	 * as in saveSettings. Unknown keys give null.
	 */
	public String getRecorderData(String key) {
		if ( key.equals("WS_HTTP_PROXY_PORT") ) { //$NON-NLS-1$
			return(portText != null)?portText.getText() : getDefaultPort();
		} else if ( key.equals("WS_HTTP_PROXY_TIMEOUT") ) { //$NON-NLS-1$
			return(timeoutText != null) ? timeoutText.getText() : getDefaultTimeout();
		} else if( key.equals("LAUNCH_WTP_WEB_SERVICES_EXPLORER") ){ //$NON-NLS-1$
			// Comes from the constructor argument, not from the stored preference.
			return Boolean.toString(this.launchWSE);
		}
		if ( key.equals("http.proxyHost") ) { //$NON-NLS-1$
			// The index passed to getDefaultProxyInfo picks the entry in the user proxy settings
			// array: 0 to 2 for HTTP host, port and non-proxy hosts, and 3 to 5 for the HTTPS
			// ones, the same order setDefault uses.
			return(pHostText != null)?pHostText.getText().trim() : getDefaultProxyInfo(prefKeyHttpProxyHostSetting, 0, WTPWSExplorerUtils.getUserProxySettings());
		} else if ( key.equals("http.proxyPort") ) { //$NON-NLS-1$
			return(pPortText != null)?pPortText.getText() : getDefaultProxyInfo(prefKeyHttpProxyPortSetting, 1, WTPWSExplorerUtils.getUserProxySettings());
		} else if ( key.equals("http.nonProxyHosts") ) { //$NON-NLS-1$
			return(nonPHostsText != null)?nonPHostsText.getText().trim() : getDefaultProxyInfo(prefKeyHttpNonProxyHostsSetting, 2, WTPWSExplorerUtils.getUserProxySettings());
		} else if ( key.equals("https.proxyHost") ) { //$NON-NLS-1$
			return(spHostText != null)?spHostText.getText().trim() : getDefaultProxyInfo(prefKeyHttpsProxyHostSetting, 3, WTPWSExplorerUtils.getUserProxySettings());
		} else if ( key.equals("https.proxyPort") ) { //$NON-NLS-1$
			return(spPortText != null)?spPortText.getText() : getDefaultProxyInfo(prefKeyHttpsProxyPortSetting, 4, WTPWSExplorerUtils.getUserProxySettings());
		} else if ( key.equals("https.nonProxyHosts") ) { //$NON-NLS-1$
			return(snonPHostsText != null)?snonPHostsText.getText().trim() : getDefaultProxyInfo(prefKeyHttpsNonProxyHostsSetting, 5, WTPWSExplorerUtils.getUserProxySettings());
		} else {
			return null;
		}
	}

	/**
	 * This page offers no object data for any key.
	 */
	public Object getRecorderObjectData(String key) {
		return null;
	}

	public void saveSettings() {
		// Without created controls the widgets are null, so nothing is written and earlier
		// preferences stay as they were.
		if (isControlCreated()){
			IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
			preferenceStore.setValue(prefKeyHttpPortSetting,portText.getText());
			preferenceStore.setValue(prefKeyHttpTimeoutSetting,timeoutText.getText());
			// Writes the launch flag as true or false, the form getDefaultWSELaunch reads back.
			preferenceStore.setValue(prefKeyHttpLaunchWSESetting, Boolean.toString(launchWSE));
			preferenceStore.setValue(prefKeyHttpProxyHostSetting, pHostText.getText().trim());
			preferenceStore.setValue(prefKeyHttpProxyPortSetting, pPortText.getText());
			preferenceStore.setValue(prefKeyHttpNonProxyHostsSetting, nonPHostsText.getText().trim());
			preferenceStore.setValue(prefKeyHttpsProxyHostSetting, spHostText.getText().trim());
			preferenceStore.setValue(prefKeyHttpsProxyPortSetting, spPortText.getText());
			preferenceStore.setValue(prefKeyHttpsNonProxyHostsSetting, snonPHostsText.getText().trim());
		}
	}

	/**
	 * Loads every field from preferences or system defaults and then decides whether the proxy
	 * section starts expanded.
	 */
	private void setDefault(){

		portText.setText(getDefaultPort());
		timeoutText.setText(getDefaultTimeout());

		String[] userProxySettings = WTPWSExplorerUtils.getUserProxySettings();
		// Indexes 0 to 5 are filled below, so the user proxy settings array must have at least six
		// entries.
		String[] defaultProxySettings = new String[userProxySettings.length];
		defaultProxySettings[0] = getDefaultProxyInfo(prefKeyHttpProxyHostSetting, 0, userProxySettings);
		pHostText.setText( defaultProxySettings[0]);
		defaultProxySettings[1] = getDefaultProxyInfo(prefKeyHttpProxyPortSetting, 1, userProxySettings);
		pPortText.setText( defaultProxySettings[1]);
		defaultProxySettings[2] = getDefaultProxyInfo(prefKeyHttpNonProxyHostsSetting, 2, userProxySettings);
		nonPHostsText.setText(defaultProxySettings[2]);
		defaultProxySettings[3] = getDefaultProxyInfo(prefKeyHttpsProxyHostSetting, 3, userProxySettings);
		spHostText.setText(defaultProxySettings[3]);
		defaultProxySettings[4] = getDefaultProxyInfo(prefKeyHttpsProxyPortSetting, 4, userProxySettings);
		spPortText.setText(defaultProxySettings[4]);
		defaultProxySettings[5] = getDefaultProxyInfo(prefKeyHttpsNonProxyHostsSetting, 5, userProxySettings);
		snonPHostsText.setText(defaultProxySettings[5]);

		show_advanced = false;

		// Example: if only the HTTPS proxy port default is "8443", index 4 is non-blank, so the
		// proxy fields start visible. If all six are blank, they start hidden.
		for (int i = 0; i < defaultProxySettings.length; i++) {
			if (defaultProxySettings[i] != null
					&& defaultProxySettings[i].trim().length() > 0) {
				show_advanced = true;
				break;
			}
		}
	}

	/**
	 * Starts from the stored port, or 1080 when none is stored, and asks WSRecorderUtil for an
	 * available port starting from it. When the port it gets differs, a warning names both ports.
	 * Example: nothing stored and 1080 busy, returning 1081, gives the DEFAULT_PORT_IN_USE warning
	 * with "1080" and "1081".
	 */
	private String getDefaultPort(){

		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyHttpPortSetting);
		int normalPort = 1080;
		if (stored != null && stored.length() > 0){
			normalPort = Integer.parseInt(stored);
		}
		int port = WSRecorderUtil.findAvailableClientPort(normalPort);
		String portString = Integer.toString(port);
		if(port != normalPort){
			// A stored port equal to 1080 also gets the default-port message, because only the
			// number is compared.
			String message = (normalPort == 1080) ? "WSHttpProxyRecorderWizard.DEFAULT_PORT_IN_USE" //$NON-NLS-1$
			                                      : "WSHttpProxyRecorderWizard.LAST_USED_PORT_IN_USE"; //$NON-NLS-1$
			setMessage(Activator.getResourceString(message, new Object[] {Integer.toString(normalPort), portString}),
		                                           WizardPage.WARNING);
		}
		return portString;
	}

	private String getDefaultTimeout(){

		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyHttpTimeoutSetting);
		String timeoutString;
		// An empty stored value falls back to 30, and any stored text is returned as it is without
		// parsing.
		if (stored.length() == 0){
			timeoutString = Integer.toString(30);
		}else{
			timeoutString = stored;
		}
		return timeoutString;
	}

	/**
	 * Reads the stored launch flag. An empty value gives true, and any text other than "true" in
	 * any case gives false, as Boolean.parseBoolean defines.
	 */
	private boolean getDefaultWSELaunch(){

		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyHttpLaunchWSESetting);
		if (stored.length() > 0){
			return Boolean.parseBoolean(stored);
		}
		return true;
	}

	/**
	 * A non-empty stored preference wins and is returned untrimmed; otherwise the trimmed user
	 * setting at the index is used, or the empty text when that entry is null.
	 */
	private String getDefaultProxyInfo(String pref, int index, String[] userProxySettings){

		String stored = Activator.getDefault().getPreferenceStore().getString(pref);
		if (stored.length() == 0){
			if (userProxySettings[index] != null){
				stored = userProxySettings[index].trim();
			}else {
				stored = EMPTY_TEXT;
			}
		}
		return stored;
	}

	public IWizardPage getNextPage() {

	    // test if the associated wizard is the one providing WSE (and HTTPS) support
	    // if yes, next page would be HTTPS tab IFF there are HTTPS endpoints
		IGenericRecorderWizard wiz = (IGenericRecorderWizard) getWizard();
		// Only the recorder with this exact identifier changes the page order; every other wizard
		// gets the default next page.
		boolean inWseWizard = "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorderFromWSDL".equals(wiz.getRecorderID()); //$NON-NLS-1$
		if ( !inWseWizard ) {
	    	// not in the WSE wizard, default behavior
	    	return super.getNextPage();
	    }

		// in the WSE wizard; use HTTPS endpoints to determine next page
		List allHttpsEndpoints = (List) wiz.getRecorderObjectData("HTTPS_ENDPOINTS"); //$NON-NLS-1$
		// A null endpoint list counts the same as an empty one. In either case the page right
		// after this one is skipped by returning its successor.
		if ( allHttpsEndpoints != null && !allHttpsEndpoints.isEmpty() )  {
			return super.getNextPage();
		} else {
			return super.getNextPage().getNextPage();
		}
	}
}
