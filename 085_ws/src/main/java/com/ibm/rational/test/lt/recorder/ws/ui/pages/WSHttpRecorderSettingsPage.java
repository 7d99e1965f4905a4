/*
 * Builds and validates a wizard page that collects a local recording port, a request timeout,
 * optional HTTP and HTTPS proxy host, port and bypass values, and a message transformer class
 * name, then hands them to the recorder wizard. The constructor derives every preference key from
 * a caller-supplied root. createControl builds the widgets, fills them through setDefault from the
 * plugin preference store or the user proxy settings, and wires modify listeners that re-run
 * isUserDataValid to drive the error message and page completion. getRecorderData answers the
 * wizard's key lookups from the widgets, or from the same defaults when the controls were never
 * created, and saveSettings writes the widget values back under the derived keys.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.ttt.common.ui.utils.IntVerifyListener;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * WizardPage that allows the user to specify the proxy port and the timeout that web
 * services will use.
 * Some items on this page are only shown if the "advanced" settings is selected
 * <ul>
 * 	<li>Port: the port the proxy (http port)
 * 	<li>Timeout: number of seconds before a request made via a web service
 *       will timeout
 * 	<li>Proxy Host: host name of the external proxy that will be accessed through
 * 		this proxy by a web service for an http request
 * 	<li>Proxy Port: port of the external proxy that will be accessed through
 * 		this proxy by a web service for an http request
 * 	<li>Bypass Host: list of host names that do not need to be routed through the
 * 		proxy
 * 	<li>Secure Proxy Host: host name of the external proxy that will be accessed through
 * 		this proxy by a web service for an https (secure) request
 * 	<li>secure Proxy Port: port of the external proxy that will be accessed through
 * 		this proxy by a web service
 * 	<li>secure Bypass Host: list of host names that do not need to be routed through the
 * 		proxy when doing a secure call
 *  <li> Transormer Class: value of the object to transform messages
 * </ul>
 */
public class WSHttpRecorderSettingsPage extends WizardPage implements IGenericRecorderPage {

	/**
	 * Returned by getDefaultProxyInfo when a field has neither a stored preference nor a user
	 * proxy setting.
	 */
	private String 	EMPTY_TEXT = ""; //$NON-NLS-1$
	
	// Preference settings keys

	private String prefKeyHttpPortSetting;
	private String prefKeyHttpTimeoutSetting;
	private String prefKeyHttpProxyHostSetting;
	private String prefKeyHttpProxyPortSetting;
	private String prefKeyHttpNonProxyHostsSetting;
	private String prefKeyHttpsProxyHostSetting;
	private String prefKeyHttpsProxyPortSetting;
	private String prefKeyHttpsNonProxyHostsSetting;
	private String prefKeyHttpLaunchWSESetting;
	private String prefKeyHttpTransformerClassSetting;
	
	/**
	 * Suffixes appended to the constructor's prefKeyRoot, so several recorders can keep separate
	 * values in one plugin store; for a root "rec" the port is stored under "rec.HttpPort". Values
	 * saved earlier are found only through these exact suffixes.
	 */
	private static final String PREF_KEY_HTTP_PORT				  = ".HttpPort"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTP_TIMEOUT 			  = ".HttpTimeOut"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTP_PROXY_HOST		  = ".HttpProxyHost"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTP_PROXY_PORT		  = ".HttpProxyPort"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTP_NONPROXY_HOSTS      = ".HttpNonProxyHosts"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTPS_PROXY_HOST		  = ".HttpsProxyHost"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTPS_PROXY_PORT		  = ".HttpsProxyPort"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTPS_NONPROXY_HOSTS     = ".HttpsNonProxyHosts"; //$NON-NLS-1$
	private static final String PREF_KEY_HTTP_LAUNCH_WSE		  = ".HttpLaunchWSE";	 //$NON-NLS-1$
	private static final String PREF_KEY_HTTP_TRANSFORMER_CLASS	  = ".HttTransformerClass";	 //$NON-NLS-1$
	
	// Widgets
	private Text     portText;
	private Text     timeoutText;
	/**
	 * Its label flips between two resource strings in showAdvancedOptions each time the section is
	 * toggled.
	 */
	private Button   advancedButton;
	
	/**
	 * HTTP proxy widgets, visible only in the advanced section; host and port are validated as a
	 * pair, the bypass list is not validated.
	 */
	private Label    pHostLabel;
	private Text     pHostText;
	private	Label    pPortLabel;
	private Text     pPortText;
	private	Label    nonPHostsLabel;
	private Text     nonPHostsText;
	
	/**
	 * HTTPS counterparts of the proxy widgets above, checked with the same host and port pairing
	 * rule.
	 */
	private Label    spHostLabel;
	private Text     spHostText;
	private	Label    spPortLabel;
	private Text     spPortText;
	private	Label    snonPHostsLabel;
	private Text     snonPHostsText;
	
	// The advanced options are visible if show_advanced is true
	private boolean 	show_advanced = false;
	
	/**
	 * Set only by the constructor and never edited on this page; it is reported under
	 * LAUNCH_WTP_WEB_SERVICES_EXPLORER and saved as "true" or "false".
	 */
	private boolean     launchWSE = true;
	
	// Transformer fields
	private Label    transformerLabel;
	/**
	 * Holds a fully qualified class name, typed in or filled from the type dialog; no validation
	 * is applied to it.
	 */
	private Text transformerText;
	private Button transformerBrowseButton;
	/**
	 * @param wizard
	 * @param title
	 * @param description
	 * @param prefKeyRoot
	 * @param _launchWSE
	 */
	public WSHttpRecorderSettingsPage(IGenericRecorderWizard wizard, String title, String description, String prefKeyRoot, boolean _launchWSE)
	{
		// The page name is the class name, so every instance of this page carries the same name.
		super(WSHttpRecorderSettingsPage.class.getName());
		setWizard(wizard);
		setTitle(title);
		setDescription(description);
		
		// These key fields are only assigned here; setDefault, saveSettings, getRecorderData and
		// the getDefault helpers all read them, so the root is fixed for the life of the page.
		prefKeyHttpPortSetting             = prefKeyRoot+PREF_KEY_HTTP_PORT;
		prefKeyHttpTimeoutSetting          = prefKeyRoot+PREF_KEY_HTTP_TIMEOUT;
		
		prefKeyHttpProxyHostSetting        = prefKeyRoot+PREF_KEY_HTTP_PROXY_HOST;
		prefKeyHttpProxyPortSetting        = prefKeyRoot+PREF_KEY_HTTP_PROXY_PORT;
		prefKeyHttpNonProxyHostsSetting    = prefKeyRoot+PREF_KEY_HTTP_NONPROXY_HOSTS;
		prefKeyHttpsProxyHostSetting       = prefKeyRoot+PREF_KEY_HTTPS_PROXY_HOST;
		prefKeyHttpsProxyPortSetting       = prefKeyRoot+PREF_KEY_HTTPS_PROXY_PORT;
		prefKeyHttpsNonProxyHostsSetting   = prefKeyRoot+PREF_KEY_HTTPS_NONPROXY_HOSTS;
		
		prefKeyHttpLaunchWSESetting        = prefKeyRoot+PREF_KEY_HTTP_LAUNCH_WSE;
		prefKeyHttpTransformerClassSetting=  prefKeyRoot+PREF_KEY_HTTP_TRANSFORMER_CLASS;
		launchWSE = _launchWSE;
	}

	/**
	 * Create the widgets, lay them out, set the widget default values, set the initial page state
	 */
	public void createControl(Composite parent)
	{
		// Any exception while building the page, including a NumberFormatException from a
		// non-numeric stored port in getDefaultPort, is logged and not rethrown.
		try
		{
		Font font = parent.getFont();
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(font);
		GridLayout gl = new GridLayout(1,false);
		composite.setLayout(gl);
		
		// Registering the composite here makes isControlCreated return true, which switches
		// isPageComplete and saveSettings from their defaults to the widget values.
		setControl(composite);
		
		// Basic parts
		Composite part2 = new Composite(composite, SWT.NONE);
		// Two columns, so each label sits to the left of its text field.
		part2.setLayout(new GridLayout(2,false));
		part2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		Label portLabel = new Label(part2, SWT.WRAP);
		portLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_PORT")); //$NON-NLS-1$

		portText = new Text(part2, SWT.MULTI | SWT.BORDER);
		// Five characters are enough for any port up to 65535.
		portText.setTextLimit(5);
		portText.setEditable(true);
		portText.setDoubleClickEnabled(true);
		portText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		portText.addVerifyListener(new IntVerifyListener(false));
		// The local port is checked for range and availability on every change; a failure blocks
		// the page at once, otherwise isUserDataValid decides and may set its own error message in
		// place of the cleared one.
		portText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String msg = isTextValidForAPortNumberAndNotInUse(portText.getText());
				setErrorMessage(msg);
				if (msg != null)
				{
					setPageComplete (false);
				}else
				{					
					setPageComplete(isUserDataValid());
				}
			}
		});

		Label timeoutLabel = new Label(part2, SWT.WRAP);
		timeoutLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_TIMEOUT")); //$NON-NLS-1$
		timeoutLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		timeoutText = new Text(part2, SWT.MULTI | SWT.BORDER);
		timeoutText.setEditable(true);
		timeoutText.setDoubleClickEnabled(true);
		timeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		timeoutText.addVerifyListener(new IntVerifyListener(false));
		
		// The timeout is only required to be non-empty, a check made in isUserDataValid.
		timeoutText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) 
			{				
				setPageComplete(isUserDataValid());			
			}
		});
	
		// Advanced part seperator
		advancedButton = new Button(composite,  SWT.PUSH );
		// Each press flips show_advanced and re-applies visibility; hidden advanced widgets keep
		// their values and are still validated and saved.
		advancedButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				show_advanced = !show_advanced;
				showAdvancedOptions(show_advanced);								
			}
		});
		
		// Advanced Part
		Composite partAdvanced = new Composite(composite, SWT.NONE);
		// Five columns: label, host field spanning two, port label, port field; bypass rows use a
		// label plus a four-column field, and the transformer row spans all five.
		GridLayout gridLayout = new GridLayout(5,false);
		gridLayout.verticalSpacing = 2;
		partAdvanced.setLayout(gridLayout);
		partAdvanced.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		pHostLabel = new Label(partAdvanced, SWT.WRAP);
		pHostLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_PROXYHOST")); //$NON-NLS-1$
		pHostLabel.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		pHostText = new Text(partAdvanced, SWT.BORDER);
		pHostText.setEditable(true);
		pHostText.setDoubleClickEnabled(true);
		pHostText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,2,1));
		pHostText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isUserDataValid());	
			}
		});
					
		pPortLabel = new Label(partAdvanced, SWT.WRAP);
		pPortLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_PROXYPORT")); //$NON-NLS-1$
		pPortLabel.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		pPortText = new Text(partAdvanced, SWT.BORDER);
		pPortText.setTextLimit(5);
		pPortText.setEditable(true);
		pPortText.setDoubleClickEnabled(true);
		pPortText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		pPortText.addVerifyListener(new IntVerifyListener(false));
		
		pPortText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) 
			{
				// Port must be given and be above 1024
				String msg = isTextValidForAPortNumber(pPortText.getText());
				setErrorMessage(msg);
				// The port message only blocks the page when a host is entered; with an empty
				// host, isUserDataValid runs next, re-checks the pair and may replace or clear the
				// message, so an empty host with an empty port is accepted.
				if (msg != null && pHostText.getText().trim().length() > 0)
				{
					setPageComplete (false);
				}else
				{					
					setPageComplete(isUserDataValid());
				}
			}
		});	
		
		nonPHostsLabel = new Label(partAdvanced, SWT.WRAP);
		nonPHostsLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_NONPROXY")); //$NON-NLS-1$
		nonPHostsLabel.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		// No listener is attached: the bypass list is free text and takes no part in page
		// validation.
		nonPHostsText = new Text(partAdvanced, SWT.BORDER);
		nonPHostsText.setEditable(true);
		nonPHostsText.setDoubleClickEnabled(true);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 4;
		nonPHostsText.setLayoutData(gd);
		
		spHostLabel = new Label(partAdvanced, SWT.WRAP);
		spHostLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_SET_PROXYHOST")); //$NON-NLS-1$
		spHostLabel.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		spHostText = new Text(partAdvanced, SWT.BORDER);
		spHostText.setEditable(true);
		spHostText.setDoubleClickEnabled(true);
		spHostText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,2,1));
		spHostText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isUserDataValid());	
			}
		});
					
		spPortLabel = new Label(partAdvanced, SWT.WRAP);
		spPortLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_SET_PROXYPORT")); //$NON-NLS-1$
		spPortLabel.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		spPortText = new Text(partAdvanced, SWT.BORDER);
		spPortText.setEditable(true);
		spPortText.setTextLimit(5);
		spPortText.setDoubleClickEnabled(true);
		spPortText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		spPortText.addVerifyListener(new IntVerifyListener(false));
		
		spPortText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) 
			{
				// Port must be given and be above 1024
				String msg = isTextValidForAPortNumber(spPortText.getText());
				setErrorMessage(msg);
				// Same pairing rule as the HTTP proxy port, applied to the HTTPS host and port.
				if (msg != null && spHostText.getText().trim().length() > 0)
				{
					setPageComplete (false);
				}else
				{					
					setPageComplete(isUserDataValid());
				}
			}
		});	
		
		snonPHostsLabel = new Label(partAdvanced, SWT.WRAP);
		snonPHostsLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_SET_NONPROXY")); //$NON-NLS-1$
		snonPHostsLabel.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		snonPHostsText = new Text(partAdvanced, SWT.BORDER);
		snonPHostsText.setEditable(true);
		snonPHostsText.setDoubleClickEnabled(true);
		GridData sgd = new GridData(GridData.FILL_HORIZONTAL);
		sgd.horizontalSpan = 4;
		snonPHostsText.setLayoutData(sgd);

	
		// Nested three-column composite spanning all five advanced columns, with zero margins so
		// the label, field and Browse button line up with the rows above.
		Composite messageTransformation = new Composite(partAdvanced,SWT.NONE);
		messageTransformation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,5,1));
		GridLayout gl2 = new GridLayout(3,false);
		gl2.marginHeight = 0;
		gl2.marginWidth = 0;
		messageTransformation.setLayout(gl2);
		
		
		transformerLabel= new Label (messageTransformation, SWT.WRAP);
		transformerLabel.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.TRANSFORMER_CLASS")); //$NON-NLS-1$
		transformerLabel.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
	
		transformerText = new Text(messageTransformation, SWT.BORDER);
		transformerText.setEditable(true);
		transformerText.setDoubleClickEnabled(true);
		transformerText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		transformerBrowseButton = new Button(messageTransformation, SWT.PUSH);
		transformerBrowseButton.setText(RECMSG.REC_BROWSE_BUTTON);
		transformerBrowseButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		transformerBrowseButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
				// nothing to do here
			}

			// Opens the JDT type selection dialog with no search scope and single selection, then
			// copies the chosen type's name into the transformer field.
			public void widgetSelected(SelectionEvent event) {
				try {
					// Bring up the type selection dialog
					SelectionDialog dlg = JavaUI.createTypeDialog(
							transformerBrowseButton.getShell(), null,
							(IJavaSearchScope) null,
							256,
							false);
					dlg.setTitle(RECMSG.REC_CUSTOM_BROWSE_WINDOW_TITLE);
					dlg.setMessage(RECMSG.REC_CUSTOM_BROWSE_WINDOW_MESSAGE);
					// Cancelling leaves the transformer field unchanged.
					if (dlg.open() != Window.OK)
						return;
					Object[] all = dlg.getResult();
					// Only the first selected element is used, and only when it is a Java type.
					if (all[0] instanceof IType) {
						String name = ((IType) all[0]).getFullyQualifiedName();
						transformerText.setText(name);
					}
				} catch (JavaModelException jme) {
					// Type lookup failures are logged and the field is left as it was.
					LoggingUtil.INSTANCE.error(getClass(),jme);
				}
			}
		});
		
		// Are there default values ? Compute default values
		setDefault();
		showAdvancedOptions(show_advanced);
		setPageComplete(isUserDataValid());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, ContextIds.SPECIFY_SETTINGS);
		} catch (Exception e)
		{
			Log.log (Activator.getDefault(),"RPWF0071E_EXCEPTION_CREATE_CONTROL",e); //$NON-NLS-1$
		}
	}
	/**
	 * Before the control exists the page counts as complete, so the wizard can move on without
	 * showing it; getRecorderData then serves the stored or user defaults.
	 */
	public boolean isPageComplete()
	{
		if (isControlCreated())
			return super.isPageComplete();
		return true;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, leaving that failure as the error
	 * message; passing all of them clears it. For each proxy, an empty host with an invalid port
	 * (such as both empty) passes, a host with a valid port passes, an empty host with a valid
	 * port fails with the host-empty message, and a host with a bad port fails with the port
	 * message; host "proxy" with port "80" fails because 80 is not above 1024.
	 */
	private boolean isUserDataValid()
	{
		String x = isTextValidForAPortNumberAndNotInUse(portText.getText());
		if (x != null)
		{
			setErrorMessage (x);
			return false;
		}
		// Only emptiness is tested; the timeout value itself is not range-checked.
		if (timeoutText.getText() == null || timeoutText.getText().length() == 0)
		{
			setErrorMessage (Activator.getResourceString("WSHttpProxyRecorderWizard.TIME_OUT_EMPTY")); //$NON-NLS-1$
			return false;
		}
		x = isTextValidForAPortNumber(pPortText.getText());
		if ((pHostText.getText() == null || pHostText.getText().trim().length() == 0) && x== null)
		{
			setErrorMessage (Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_PROXY_HOST_EMPTY")); //$NON-NLS-1$
			return false;
		}
		if (pHostText.getText() != null && pHostText.getText().trim().length() > 0  && x!= null )
		{
			setErrorMessage (x);
			return false;
		}
		x = isTextValidForAPortNumber(spPortText.getText());
		if ((spHostText.getText() == null || spHostText.getText().trim().length() == 0) && x == null)
		{
			setErrorMessage (Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_PROXY_HOST_EMPTY")); //$NON-NLS-1$
			return false;
		}
		if (spHostText.getText() != null && spHostText.getText().trim().length() > 0  && x!= null )
		{
			setErrorMessage (x);
			return false;
		}
		// All checks passed, so any message left by a listener is cleared.
		setErrorMessage (null);
		return true;
	}

	/*
	 * Toggle between show and hide advanced options section of the wizard page.
	 */
	private void showAdvancedOptions(boolean show) 
	{		
		// Button text follows the field show_advanced while visibility follows the argument; both
		// callers pass show_advanced, so the two agree.
		if (show_advanced)
		{
			advancedButton.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTP_SET_ADVANCED<")); //$NON-NLS-1$
		}else
		{			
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
		transformerLabel.setVisible(show);
		transformerText.setVisible(show);
		transformerBrowseButton.setVisible(show);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderData(java.lang.String)
	 */
	public String getRecorderData(String key) 
	{		
		// Each key maps to one widget; when that widget is null the value comes from preferences
		// or the user proxy settings instead. Host, bypass and transformer values are trimmed,
		// port and timeout are returned as typed, and unknown keys yield null.
		if (key.equals ("WS_HTTP_PROXY_PORT")) //$NON-NLS-1$
		{
			// Falling back to getDefaultPort can also put a warning message on this page.
			return portText != null?portText.getText():getDefaultPort();
		}
		if (key.equals ("WS_HTTP_PROXY_TIMEOUT")) //$NON-NLS-1$
		{
			return timeoutText != null?timeoutText.getText():getDefaultTimeout();
		}
		if (key.equals ("LAUNCH_WTP_WEB_SERVICES_EXPLORER")) //$NON-NLS-1$
		{
			return Boolean.toString(launchWSE);
		}
		if (key.equals ("http.proxyHost")) //$NON-NLS-1$
		{
			// Each fallback fetches the user proxy settings afresh; the index passed matches the
			// slot setDefault uses for the same field.
			return pHostText != null?pHostText.getText().trim():getDefaultProxyInfo (prefKeyHttpProxyHostSetting,0,ProxySettingsUtils.getUserProxySettings());
		}
		if (key.equals ("http.proxyPort")) //$NON-NLS-1$
		{
			return pPortText != null?pPortText.getText():getDefaultProxyInfo (prefKeyHttpProxyPortSetting,1,ProxySettingsUtils.getUserProxySettings());
		}
		if (key.equals ("http.nonProxyHosts")) //$NON-NLS-1$
		{
			return nonPHostsText != null?nonPHostsText.getText().trim():getDefaultProxyInfo (prefKeyHttpNonProxyHostsSetting,2,ProxySettingsUtils.getUserProxySettings());
		}
		if (key.equals ("https.proxyHost")) //$NON-NLS-1$
		{
			return spHostText != null?spHostText.getText().trim():getDefaultProxyInfo (prefKeyHttpsProxyHostSetting,3,ProxySettingsUtils.getUserProxySettings());
		}
		if (key.equals ("https.proxyPort")) //$NON-NLS-1$
		{
			return spPortText != null?spPortText.getText():getDefaultProxyInfo (prefKeyHttpsProxyPortSetting,4,ProxySettingsUtils.getUserProxySettings());
		}
		if (key.equals ("https.nonProxyHosts")) //$NON-NLS-1$
		{
			return snonPHostsText != null?snonPHostsText.getText().trim():getDefaultProxyInfo (prefKeyHttpsNonProxyHostsSetting,5,ProxySettingsUtils.getUserProxySettings());
		}
		if (key.equals ("SOA_HTTP_TRANSFORMER_CLASS_NAME")) //$NON-NLS-1$
		{
			return transformerText != null?transformerText.getText().trim():getDefaultProxyInfo (prefKeyHttpTransformerClassSetting,6,ProxySettingsUtils.getUserProxySettings());
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderObjectData(java.lang.String)
	 */
	public Object getRecorderObjectData(String key) 
	{
		// This page offers no object data for any key.
		return null;
	}

	public void saveSettings() 
	{
		// Skipped when the page was never created, so previously stored preferences stay as they
		// were.
		if (isControlCreated())
		{
			IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
			
			preferenceStore.setValue(prefKeyHttpPortSetting, portText.getText());
			preferenceStore.setValue(prefKeyHttpTimeoutSetting, timeoutText.getText());
			// launchWSE is saved even though this page never changes it.
			preferenceStore.setValue(prefKeyHttpLaunchWSESetting, Boolean.toString(launchWSE));
			preferenceStore.setValue(prefKeyHttpProxyHostSetting, pHostText.getText().trim());
			preferenceStore.setValue(prefKeyHttpProxyPortSetting, pPortText.getText());
			preferenceStore.setValue(prefKeyHttpNonProxyHostsSetting, nonPHostsText.getText().trim());
			preferenceStore.setValue(prefKeyHttpsProxyHostSetting, spHostText.getText().trim());
			preferenceStore.setValue(prefKeyHttpsProxyPortSetting, spPortText.getText());
			preferenceStore.setValue(prefKeyHttpsNonProxyHostsSetting,  snonPHostsText.getText().trim());
			preferenceStore.setValue(prefKeyHttpTransformerClassSetting,  transformerText.getText().trim());
		}
	}
	/**
	 * Fills every field from its default and opens the advanced section when any proxy or
	 * transformer default is non-empty; the port and timeout defaults do not count.
	 */
	private void setDefault()
	{
		portText.setText(getDefaultPort());	
		timeoutText.setText(getDefaultTimeout());
		// Indexes 0 through 6 are read here, so the user proxy settings array must hold at least
		// seven entries; defaultProxySettings takes that array's length so the scan below covers
		// the same slots.
		String[] userProxySettings = ProxySettingsUtils.getUserProxySettings();
		String[] defaultProxySettings = new String [userProxySettings.length];
		defaultProxySettings[0] = getDefaultProxyInfo (prefKeyHttpProxyHostSetting,0,userProxySettings);
		pHostText.setText(defaultProxySettings[0]);
		defaultProxySettings[1] = getDefaultProxyInfo (prefKeyHttpProxyPortSetting,1,userProxySettings);
		pPortText.setText(defaultProxySettings[1]);
		defaultProxySettings[2] = getDefaultProxyInfo (prefKeyHttpNonProxyHostsSetting,2,userProxySettings);
		nonPHostsText.setText(defaultProxySettings[2]);
		defaultProxySettings[3] = getDefaultProxyInfo (prefKeyHttpsProxyHostSetting,3,userProxySettings);
		spHostText.setText(defaultProxySettings[3]);
		defaultProxySettings[4] = getDefaultProxyInfo (prefKeyHttpsProxyPortSetting,4,userProxySettings);
		spPortText.setText(defaultProxySettings[4]);
		defaultProxySettings[5] = getDefaultProxyInfo (prefKeyHttpsNonProxyHostsSetting,5,userProxySettings);
		snonPHostsText.setText(defaultProxySettings[5]);
		defaultProxySettings[6] = getDefaultProxyInfo (prefKeyHttpTransformerClassSetting,6,userProxySettings);
		transformerText.setText(defaultProxySettings[6]);
		
		show_advanced = false;
		// Slots beyond index 6, if any, stay null and are passed over by the null check; the first
		// non-blank value ends the scan.
		for (int i = 0; i < defaultProxySettings.length;i++)
		{
			if (defaultProxySettings[i] != null && defaultProxySettings[i].trim().length() > 0)
			{
				show_advanced = true;
				break;
			}
		}

	}
	/**
	 * Starts from the stored port, or 1080 when nothing is stored, and asks WSRecorderUtil for an
	 * available port from there. When the result differs, a warning naming both numbers is set,
	 * chosen by whether the requested port equals 1080; so a stored "1080" that is busy gives the
	 * default-port wording even though it came from preferences.
	 */
	private String getDefaultPort ()
	{
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyHttpPortSetting);
		int normalPort= 1080;
		if (stored != null && stored.length() > 0)
		{
			// A non-numeric stored value makes parseInt throw here; createControl's catch then
			// logs it.
			normalPort = Integer.parseInt(stored);
		}
		int port = WSRecorderUtil.findAvailableClientPort(normalPort);	
		
		String portString = Integer.toString(port);

		if(port != normalPort){
			String message = ""; //$NON-NLS-1$
			if(normalPort == 1080){
				message = "WSHttpProxyRecorderWizard.DEFAULT_PORT_IN_USE"; //$NON-NLS-1$
			} else {
				message = "WSHttpProxyRecorderWizard.LAST_USED_PORT_IN_USE"; //$NON-NLS-1$
			}
			setMessage(Activator.getResourceString(message, new Object[]{Integer.toString(normalPort), portString}), IMessageProvider.WARNING);
		}
		
		return portString;
	}
	/**
	 * Returns the stored timeout text unchanged, or "30" when nothing is stored.
	 */
	private String getDefaultTimeout ()
	{
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyHttpTimeoutSetting);
		String timeoutString;
		if (stored.length() == 0)
		{
			timeoutString = Integer.toString(30);
		}else
		{
			timeoutString = stored;
		}	
		return timeoutString;
	}
	/**
	 * A stored preference wins over the current user proxy setting; only when the stored value is
	 * empty does the user setting at the given index apply, trimmed, and otherwise an empty
	 * string. Since saveSettings stores blank fields as empty strings, clearing a field and saving
	 * lets the user setting return on the next visit.
	 */
	private String getDefaultProxyInfo(String pref, int index,  String[] userProxySettings) 
	{
		String stored = Activator.getDefault().getPreferenceStore().getString(pref);
		if (stored.length() == 0)
		{
			if (userProxySettings[index] != null)
			{
				return userProxySettings[index].trim();			
			}
			return EMPTY_TEXT;
		}
		return stored;
	}

	/**
	 * Returns null when the text is usable, else a localized message for empty text, a port of
	 * 1024 or below, or a port not available locally; "8080" passes only when free, "80" fails as
	 * invalid.
	 */
	private String isTextValidForAPortNumberAndNotInUse (String text)
	{
		if (text == null || text.length() == 0)
		{
			return Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_EMPTY"); //$NON-NLS-1$
		}
		int port = Integer.parseInt(text);
		if (port <= 1024)
		{
			return Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_INVALID"); //$NON-NLS-1$
		}
		
		boolean valid = WSRecorderUtil.isClientPortAvailable(port);
		
		if (!valid)
		{
			return Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_IN_USE",new Object [] {Integer.toString(port)}); //$NON-NLS-1$
		}
		return null;
	}
	/**
	 * Same rules as above plus an upper bound of 65535, without the local availability check.
	 */
	private String isTextValidForAPortNumber (String text)
	{
		if (text == null || text.length() == 0)
		{
			return Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_EMPTY"); //$NON-NLS-1$
		}
		// Accepted range is 1025 through 65535: "1025" passes, "65536" is rejected.
		int port = Integer.parseInt(text);
		if (port <= 1024 || port > 65535)
		{
			return Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_INVALID"); //$NON-NLS-1$
		}
		
		return null;
	}

	/**
	 * Get the next page to be shown in the wizard
	 */
	public IWizardPage getNextPage() {
        // Only the from-WSDL recorder changes the normal page order; every other recorder gets the
        // default next page.
        IGenericRecorderWizard wiz = (IGenericRecorderWizard)getWizard();  
        // Skip next page if we are in the scenario of creating a test from WSDL
        // and the recording doesn't contain https endpoints (nothing to recorde but wsdl)
        final String rdrWizId = "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorderFromWSDL"; //$NON-NLS-1$
        final boolean inWseWizard = rdrWizId.equals(wiz.getRecorderID());
        if (!inWseWizard)
        	return super.getNextPage();
        
		// The wizard supplies a list of WsdlPort entries under HTTPS_ENDPOINTS; a non-empty list
		// keeps the following page in the flow.
		List<WsdlPort> allHttpsEndpoints = (List<WsdlPort>)wiz.getRecorderObjectData("HTTPS_ENDPOINTS"); //$NON-NLS-1$
        if(allHttpsEndpoints != null && !allHttpsEndpoints.isEmpty()){
        	return super.getNextPage();
        } else {
        	// With no HTTPS endpoints the following page is skipped by returning the page after
        	// it.
        	return super.getNextPage().getNextPage();

        }
	}

}
