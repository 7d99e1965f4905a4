/*
 * Builds a modal, resizable, scrolling dialog that collects every setting of a new HTTP protocol
 * configuration and, when OK is pressed, turns the widgets' state into a
 * ProtocolConfigurationAliasStore, which is kept for getProtocolConfigurationStore. The dialog
 * listens to its own checks, radios, buttons and name field. Any selection runs updateState, which
 * enables each part according to the choices made. Each edit of the name is validated to enable or
 * disable OK. Edits in the HTTP/2 client controls are copied into jettyProperties as they happen,
 * so the configuration is later built from that list. The other values are read straight from the
 * widgets, so the store has to be built before the dialog closes.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPMSG;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.IntVerifyListener;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * A dialog to create an HTTP protocol configuration: its name, HTTP/2 and its client settings,
 * SNI, keep-alive, the server authentication (none, basic, NTLM or Kerberos, whose configuration
 * file is one of the project's), the proxy and its authentication, and the SSL configuration of
 * the store. The configuration is made when OK is pressed; getProtocolConfigurationStore hands it
 * out.
 */
public class HTTPProtocolConfigurationDialog extends TitleAreaDialog implements ModifyListener, SelectionListener, IProtocolConfigurationStoreFactory
{
	/**
	 * Width handed to the HTTP/2 client controls when they are created.
	 */
	private static final int SHELL_WIDTH = 700;

	/**
	 * Also handed to the SSL part. On OK, the SSL configuration chosen there is looked up in it by
	 * name.
	 */
	private final ISSLConfigurationStore sslStore;
	private final IConfigurationNameValidator validator;
	private final IConfigurationNameValidator sslValidator;
	/**
	 * Null until setProject is called.
	 */
	private IProject project;

	private Text confNameText;
	private Button http2Check;
	/**
	 * The HTTP/2 client controls. The dialog is both their modify and their selection listener.
	 */
	private final AllTheJetties theJetties = new AllTheJetties();
	/** The HTTP/2 client settings as they are typed. */
	private final List<SimpleProperty> jettyProperties = new ArrayList<SimpleProperty>();
	private Button sniCheck;
	private Button keepAliveCheck;
	private Button noAuthRadio;
	private Button basicAuthRadio;
	private BasicAuthenticationComposite basicAuth;
	private Button ntlmRadio;
	private NTLMAuthentificationComposite ntlmAuth;
	private Button kerberosRadio;
	private Text kerberosRealm;
	private Text kerberosUser;
	private Text kerberosPassword;
	private Text kerberosFile;
	private Button kerberosFileButton;
	/**
	 * Set only by chooseKerberosFile and null until a file is picked. The read-only text next to
	 * it shows its path.
	 */
	private IResource kerberosConfigurationFile;
	private Button proxyCheck;
	private Text proxyAddress;
	private Text proxyPort;
	private Button proxyAuthCheck;
	private BasicAuthenticationComposite proxyAuth;
	private Button proxyNtlmCheck;
	private NTLMAuthentificationComposite proxyNtlmAuth;
	private SSLConnectionComposite sslConnection;

	/**
	 * Stays null when the dialog is cancelled.
	 */
	private ProtocolConfigurationAliasStore result;

	/**
	 * @param sslStore the SSL configurations offered; a new one made here is added to it
	 * @param validator the validator of the configuration's name, may be null
	 * @param sslValidator the validator of a new SSL configuration's name, may be null
	 */
	public HTTPProtocolConfigurationDialog(Shell parentShell, ISSLConfigurationStore sslStore, IConfigurationNameValidator validator, IConfigurationNameValidator sslValidator)
	{
		super(parentShell);
		// Modal and resizable on top of the default title-area dialog style.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.sslStore = sslStore;
		this.validator = validator;
		this.sslValidator = sslValidator;
	}

	/** The project whose files the Kerberos configuration file is picked among (null: the workspace's). */
	public void setProject(IProject project)
	{
		this.project = project;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite base = (Composite) super.createDialogArea(parent);
		getShell().setText(Messages.NEW_HTTP_PROTO_CONF_CAPTION);
		setTitle(Messages.NEW_HTTP_PROTO_CONF_TITLE);
		setMessage(Messages.NEW_HTTP_PROTO_CONF_DESC);
		setTitleImage(CIMG.Get(POOL.WIZBAN, "confighttp_wiz.gif")); //$NON-NLS-1$

		// The whole form scrolls vertically, because the auth, proxy and SSL parts can be taller
		// than the dialog.
		ScrolledComposite sc = new ScrolledComposite(base, SWT.V_SCROLL);
		sc.setLayoutData(new GridData(GridData.FILL_BOTH));
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		Composite c = new Composite(sc, SWT.NONE);
		c.setLayout(new GridLayout());
		sc.setContent(c);

		Composite nameComposite = twoColumns(c);
		new Label(nameComposite, SWT.NONE).setText(MSGMSG.AAB_NAME_LABEL);
		confNameText = new Text(nameComposite, SWT.BORDER | SWT.SINGLE);
		confNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		confNameText.addModifyListener(this);

		// The check selects HTTP/2, and the composite below holds the client settings that
		// updateState makes read-only or not according to it.
		http2Check = check(c, Messages.CPE_HTTP_2);
		Composite http2Comp = new Composite(c, SWT.NONE);
		http2Comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		http2Comp.setLayout(new GridLayout());
		// Passing this twice routes the controls' edits and selections back through modifyText and
		// widgetSelected.
		theJetties.createTheJettiesDialog(http2Comp, this, this, getShell(), SHELL_WIDTH);
		theJetties.initializeAllTheJettiesFromScratch();
		sniCheck = check(c, Messages.CPE_SNI);
		keepAliveCheck = check(c, Messages.CPE_HTTP_KEEP_ALIVE);

		noAuthRadio = radio(c, HTTPMSG.CCB_NO_AUTHENTICATION);
		// The four auth radios are siblings in the same composite, so SWT keeps exactly one
		// selected. No authentication starts as that one.
		noAuthRadio.setSelection(true);
		basicAuthRadio = radio(c, Messages.CPE_HTTP_AUTHENTIFICATION);
		basicAuth = new BasicAuthenticationComposite(c, Messages.CPE_HTTP_USERNAME, Messages.CPE_HTTP_PASSWORD);
		ntlmRadio = radio(c, Messages.CPE_HTTP_NTLM);
		ntlmAuth = new NTLMAuthentificationComposite(c);
		kerberosRadio = radio(c, Messages.KER_PARTNAME);
		createKerberosPart(c);

		proxyCheck = check(c, Messages.CPE_HTTP_PROXY);
		Composite proxyComp = twoColumns(c);
		new Label(proxyComp, SWT.NONE).setText(Messages.CPE_HTTP_PROXY_ADDRESS);
		proxyAddress = new Text(proxyComp, SWT.BORDER | SWT.SINGLE);
		proxyAddress.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(proxyComp, SWT.NONE).setText(Messages.CPE_HTTP_PROXY_PORT);
		proxyPort = new Text(proxyComp, SWT.BORDER | SWT.SINGLE);
		proxyPort.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Filters what can be typed into the port field.
		proxyPort.addVerifyListener(new IntVerifyListener(false));
		proxyAuthCheck = check(c, Messages.CPE_HTTP_PROXY_AUTHENTIFICATION);
		proxyAuth = new BasicAuthenticationComposite(c, Messages.CPE_HTTP_PROXY_USERNAME, Messages.CPE_HTTP_PROXY_PASSWORD);
		proxyNtlmCheck = check(c, Messages.CPE_NTLM_PROXY_AUTHENTICATION);
		proxyNtlmAuth = new NTLMAuthentificationComposite(c);

		sslConnection = new SSLConnectionComposite(c, sslStore, sslValidator);

		// Sets the initial enablement. With no authentication and no proxy chosen, the Kerberos,
		// basic, NTLM and proxy fields start disabled and keep-alive is free.
		updateState();
		// Computed after every child exists, so the scrolled composite knows the full height and
		// shows a scroll bar when the dialog is shorter.
		sc.setMinSize(c.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return base;
	}

	private void createKerberosPart(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Three columns: the file row needs label, path and button. The other rows put their text
		// across the last two columns.
		c.setLayout(new GridLayout(3, false));
		kerberosRealm = labelledText(c, HTTPMSG.KER_REALM, SWT.BORDER | SWT.SINGLE);
		kerberosUser = labelledText(c, HTTPMSG.KER_USER_ID, SWT.BORDER | SWT.SINGLE);
		kerberosPassword = labelledText(c, HTTPMSG.KER_PASSWORD, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		new Label(c, SWT.NONE).setText(HTTPMSG.KER_CONFIG_FILE);
		// Read-only, so the path shown always matches kerberosConfigurationFile, which only the
		// chooser sets.
		kerberosFile = new Text(c, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		kerberosFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		kerberosFileButton = new Button(c, SWT.PUSH);
		kerberosFileButton.setText(HTTPMSG.KER_EDIT_BUTTON);
		kerberosFileButton.addSelectionListener(this);
	}

	private static Text labelledText(Composite parent, String label, int style)
	{
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, style);
		// Spans two columns so the realm, user and password fields line up with the file path and
		// its button.
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return text;
	}

	private static Composite twoColumns(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout(2, false));
		return c;
	}

	private Button check(Composite parent, String text)
	{
		return button(parent, text, SWT.CHECK);
	}

	private Button radio(Composite parent, String text)
	{
		return button(parent, text, SWT.RADIO);
	}

	private Button button(Composite parent, String text, int style)
	{
		Button b = new Button(parent, style);
		b.setText(text);
		// Every check and radio made here reports to widgetSelected, which reruns updateState.
		b.addSelectionListener(this);
		return b;
	}

	/**
	 * Each part is enabled while its choice is made. NTLM and Kerberos keep the connection alive:
	 * keep-alive is then checked and locked, as in the configuration's editor.
	 */
	private void updateState()
	{
		AllTheJetties.setReadOnlyJetties(http2Check.getSelection(), theJetties);
		basicAuth.enable(basicAuthRadio.getSelection());
		ntlmAuth.setEnabled(ntlmRadio.getSelection());
		boolean kerberos = kerberosRadio.getSelection();
		kerberosRealm.setEnabled(kerberos);
		kerberosUser.setEnabled(kerberos);
		kerberosPassword.setEnabled(kerberos);
		kerberosFileButton.setEnabled(kerberos);
		// For example, choosing NTLM checks keep-alive and disables it. Going back to no
		// authentication re-enables the check but leaves it checked.
		boolean keptAlive = ntlmRadio.getSelection() || kerberos || (proxyCheck.getSelection() && proxyNtlmCheck.getSelection());
		if (keptAlive)
			keepAliveCheck.setSelection(true);
		keepAliveCheck.setEnabled(!keptAlive);
		boolean proxy = proxyCheck.getSelection();
		proxyAddress.setEnabled(proxy);
		proxyPort.setEnabled(proxy);
		proxyAuthCheck.setEnabled(proxy);
		// Proxy credentials are editable only when the proxy is used and its authentication is
		// checked. The same holds for proxy NTLM below.
		proxyAuth.enable(proxy && proxyAuthCheck.getSelection());
		proxyNtlmCheck.setEnabled(proxy);
		proxyNtlmAuth.setEnabled(proxy && proxyNtlmCheck.getSelection());
	}

	@Override
	protected Control createContents(Composite parent)
	{
		Control c = super.createContents(parent);
		// The buttons exist only after super.createContents, not in createDialogArea. OK starts
		// disabled because the name is still empty.
		getButton(OK).setEnabled(false);
		return c;
	}

	/** First a blank name, then the validator's verdict. */
	private void checkCorrectness()
	{
		String name = confNameText.getText();
		String errMsg = null;
		if (StringUtil.whiteString(name))
			errMsg = Messages.CTW_NAMEMISSING_ERROR_DLG_MESSAGE;
		else if (validator != null)
			errMsg = validator.validateConfigurationName(name);
		setErrorMessage(errMsg);
		// OK follows the check: any error message disables it, and no message enables it.
		getButton(OK).setEnabled(errMsg == null);
	}

	public void modifyText(ModifyEvent e)
	{
		Object source = e.getSource();
		// Only the name field triggers validation. Changes in the HTTP/2 controls are copied into
		// jettyProperties, and other text fields are read on OK.
		if (source == confNameText)
			checkCorrectness();
		else if (AllTheJetties.thisIsAJetties(source, theJetties))
			AllTheJetties.migrateTheJettiesFromControls(source, jettyProperties, theJetties);
	}

	public void widgetSelected(SelectionEvent e)
	{
		Object source = e.getSource();
		if (source == kerberosFileButton)
			chooseKerberosFile();
		else if (AllTheJetties.thisIsAJetties(source, theJetties))
			AllTheJetties.migrateTheJettiesFromControls(source, jettyProperties, theJetties);
		// Runs for every selection, including the Kerberos file button and the HTTP/2 controls, so
		// enablement always matches the current choices.
		updateState();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	private void chooseKerberosFile()
	{
		IContainer root = project != null ? project : ResourcesPlugin.getWorkspace().getRoot();
		// Lists files only, below the project or the workspace root.
		ResourceListSelectionDialog dlg = new ResourceListSelectionDialog(getShell(), root, IResource.FILE);
		// Cancelling, or closing with nothing chosen, keeps any file picked earlier.
		if (dlg.open() != Window.OK || dlg.getResult() == null || dlg.getResult().length == 0)
			return;
		// Only the first selected resource is used.
		kerberosConfigurationFile = (IResource) dlg.getResult()[0];
		kerberosFile.setText(kerberosConfigurationFile.getFullPath().toPortableString());
	}

	@Override
	protected void okPressed()
	{
		// Built before super.okPressed closes the dialog and disposes the widgets it reads.
		result = createProtocolConfigurationStore();
		super.okPressed();
	}

	/** The configuration that the dialog's fields describe, under the name typed. */
	private ProtocolConfigurationAliasStore createProtocolConfigurationStore()
	{
		ProtocolConfigurationAliasStore store = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		store.setAliasName(confNameText.getText());
		HttpCallConfiguration conf = ProtocolCreationUtil.createHttpCallConfiguration();
		conf.setIsHTTP2(http2Check.getSelection());
		// The typed HTTP/2 client settings are merged into the configuration's properties first,
		// and the helper's HTTP/2 properties are added after.
		UtilsSimpleProperty.mergeListWithSecondParameter(conf.getVariousProperties(), jettyProperties);
		ProtocolCreationUtil.addJettyHttp2Props(conf);
		conf.setUseSNI(sniCheck.getSelection());
		conf.getConnectionType().setKeepAlive(Boolean.valueOf(keepAliveCheck.getSelection()));

		conf.setUseBasicAuth(basicAuthRadio.getSelection());
		// Basic credentials are stored only when basic authentication is chosen.
		if (basicAuthRadio.getSelection())
			conf.setBasicAuthentification(basicAuth.getAuthentication());
		conf.setUseNTLMAuth(ntlmRadio.getSelection());
		// NTLM and Kerberos settings are stored whichever radio is selected. Their use flags
		// record which one applies.
		conf.setNTLMAuthentification(ntlmAuth.getNTLMAuthentification());
		conf.setUseKerberosAuth(kerberosRadio.getSelection());
		KerberosAuthentification kerberos = ProtocolCreationUtil.createKerberosAuthentification();
		kerberos.setRealm(kerberosRealm.getText());
		kerberos.setUserName(kerberosUser.getText());
		kerberos.setPassword(kerberosPassword.getText());
		if (kerberosConfigurationFile != null)
			kerberos.setConfigurationFile(ResourceProxyUtil.createResourceProxy(kerberosConfigurationFile));
		conf.setKerberosAuthentification(kerberos);

		conf.setUseProxy(proxyCheck.getSelection());
		Proxy proxy = conf.getProxy();
		proxy.setAdresse(proxyAddress.getText());
		// The port text is read through IntVerifyListener.GetValue, with 0 as its second argument.
		proxy.setPort(Integer.valueOf(IntVerifyListener.GetValue(proxyPort, 0)));
		proxy.setUseBasicAuth(proxyAuthCheck.getSelection());
		if (proxyAuthCheck.getSelection())
			proxy.setBasicAuthentification(proxyAuth.getAuthentication());
		proxy.setUseNTLMAuth(proxyNtlmCheck.getSelection());
		proxy.setNTLMAuthentification(proxyNtlmAuth.getNTLMAuthentification());

		conf.setUseSSLConnection(sslConnection.isUsingSSLConnection());
		String ssl = sslConnection.getSSLConnection();
		// Only when SSL is used and a configuration was chosen, which is when getSSLConnection
		// returns a name.
		if (ssl != null && sslStore != null)
			conf.setSSLConnection(sslStore.getSSLConnection(ssl));
		store.setConfiguration(conf);
		return store;
	}

	/** The configuration made when OK was pressed; null before. */
	public ProtocolConfigurationAliasStore getProtocolConfigurationStore()
	{
		return result;
	}
}
