/*
 * Builds the SWT editor block for an HTTP call configuration. It covers HTTP/2 with its advanced
 * Jetty properties, keep-alive, SNI, an SSL alias, server authentication (none, basic, NTLM or
 * Kerberos), an optional proxy with its own authentication, a custom class, and global headers and
 * cookies. createControl must run first, because setConfiguration and refreshControl write
 * straight into the widgets it builds. refreshControl binds a HttpCallConfiguration into conf and
 * pushes its values into the widgets, raising the inputing counter so that widgetSelected and
 * modifyText ignore the echoed events. User edits flow back through those two callbacks and the
 * radio-zone change listeners into conf, each followed by fireModelChanged. enableHttp2 is re-run
 * after every enable or read-only pass, so that HTTP/2 keeps SSL selected and keep-alive on, and
 * keeps SNI, NTLM, Kerberos, proxy and the custom class switched off.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.jetty.impl.JettyPropertiesTools;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractProtocolConfigurationBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractSSLAliasBlock;
import com.ibm.rational.ttt.common.ui.dialogs.transport.AllTheJetties;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.test.lt.recorder.ui.utils.ICheckCompositeChangeListener;
import com.ibm.rational.ttt.common.ui.utils.IntVerifyListener;
import com.ibm.rational.ttt.common.ui.utils.JavaUtil;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The block registers itself as selection and modify listener on its own widgets, so
 * widgetSelected and modifyText both dispatch on the identity of the event source.
 */
public class HTTPCallConfigurationBlock extends AbstractProtocolConfigurationBlock {

	// The layout
	private Composite par;
	private Composite httpComp = null;

	/** The protocol configuration */
	private HttpCallConfiguration conf = null;
	
	private Text proxyaddress;
	private Text proxyport;
	private Text basicAuthUserName;
	private Text basicAuthPWD;
	private Text basicProxyAuthUserName;
	private Text basicProxyAuthPWD;
	private Text customClassPWD;
	/**
	 * ctKeepAlive, http2CheckButton and http2AdvancedButton are only created when Configurer.isRCP
	 * is false and stay null otherwise, which is why their uses are wrapped in null checks.
	 */
	private Button ctKeepAlive;
	private Button http2CheckButton;
	private Button isSNICheckButton;
	private Section  http2AdvancedButton;
	/**
	 * Holds the Jetty property controls shown in the collapsible HTTP/2 advanced section; they are
	 * loaded from and written back to the configuration's various properties.
	 */
	private AllTheJetties theJetties = new AllTheJetties();
	/**
	 * Each MaskableZoneWithButton pairs a radio or check button with a client area holding that
	 * option's fields; the no-authentication zones have their client area disposed.
	 */
	private MaskableZoneWithButton noAuthRadioButton;
	private MaskableZoneWithButton basicAuthRadioBtn;
	private MaskableZoneWithButton ntlmRadioButton;
	private MaskableZoneWithButton kerberosRadioButton;
	private MaskableZoneWithButton useProxyButton ;
	private MaskableZoneWithButton noProxyAuthRadioButton;
	private MaskableZoneWithButton basicProxyAuthRadioBtn;
	private MaskableZoneWithButton ntlmProxyAuthRadioBtn;
	
	/** The block that configure SSL alias */
	private AbstractSSLAliasBlock ssl_alias_editor;
	
	//Custom class checkbox
	private Button chk_custom_class;
	private Button browseClassButton;
	
	
	/** The NTLM authentication block */
	private NTLMAuthentificationBlock ntlm_auth_editor;
	/** The Proxy NTLM authentication block */
	private NTLMAuthentificationBlock ntlmProxyAuthEditor;
	
	/** The Kerberos authentication block */
	private KerberosAuthentificationBlock kerberos_auth_editor;
	
	
	/**
	 * Run configuration handed on to the SSL alias editor when it is created.
	 */
	private RPTWebServiceConfiguration cfg;
	
	/**
	 * Read only state
	 */
	private boolean readOnly;

	/**
	 * Both tables use the same class; the boolean passed at construction is false for headers and
	 * true for cookies.
	 */
	private HttpGlobalHeaderAndCookiesTableBlock blockHeader;
	private HttpGlobalHeaderAndCookiesTableBlock blockCookies;

	/**
	 * Recomputes the content size at the current client width and sets it as the minimum size, so
	 * the scrollbars follow a zone that grew or shrank. For any other composite it finds the
	 * nearest ScrolledComposite ancestor and recurses once on it; with none, nothing happens.
	 */
	protected void updateScrolledComposite(Composite comp) {
		if (comp instanceof ScrolledComposite) {
			ScrolledComposite scrolledComposite = (ScrolledComposite) comp;
			Rectangle r = scrolledComposite.getClientArea();
			// The width is pinned to the client area and the height is SWT.DEFAULT, so the content
			// wraps to the visible width and only the vertical extent is measured.
			Point size = scrolledComposite.getContent().computeSize(r.width, SWT.DEFAULT);
			scrolledComposite.setMinSize(size);
		} else if (comp != null) {
			ScrolledComposite sc = searchScrolled(comp);
			if (sc != null) {
				updateScrolledComposite(sc);
			}
		}
	}

	/**
	 * Returns the nearest ScrolledComposite ancestor of the given composite, or null.
	 */
	private ScrolledComposite searchScrolled(Composite c) {
		if (c == null) {
			return null;
		}
		// The walk starts at the parent, so c itself is never tested even if it is a
		// ScrolledComposite.
		for (Composite current = c.getParent(); current != null; current = current.getParent()) {
			if (current instanceof ScrolledComposite) {
				return (ScrolledComposite) current;
			}
		}
		return null;
	}

	//========================================================================
	// Constructors

	public HTTPCallConfigurationBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg) {
		super(parent_editor);
		this.cfg = cfg;
		
		// A new block starts editable; setReadOnly must be called after createControl, since it
		// dereferences the widgets without null checks.
		readOnly = false;
	}

	//========================================================================

	@Override
	public void setReadOnly(boolean read_only) {
		
		// The flag is stored first because enableHttp2, called at the end, reads readOnly when it
		// re-enables the HTTP/2 related controls.
		readOnly = read_only;
		proxyaddress.setEditable(!read_only);
		proxyport.setEditable(!read_only);
		
		basicAuthUserName.setEditable(!read_only);
		basicAuthPWD.setEditable(!read_only);
		basicProxyAuthUserName.setEditable(!read_only);
		basicProxyAuthPWD.setEditable(!read_only);
		
		basicAuthRadioBtn.enable(!read_only);
		
		if(http2CheckButton!=null)
		{
			http2CheckButton.setEnabled(!read_only);
		}
		// The first argument is the editable state, hence the negation of read_only.
		AllTheJetties.setReadOnlyJetties( ! read_only , theJetties );
		if(http2AdvancedButton!=null)
		{
			http2AdvancedButton.setEnabled(!read_only);
		}
		if(isSNICheckButton!=null)
		{
			isSNICheckButton.setEnabled(!read_only);
		}
		if(ctKeepAlive!=null){
			ctKeepAlive.setEnabled(!read_only);
		}


		ssl_alias_editor.setReadOnly(read_only);
		ntlm_auth_editor.setReadOnly(read_only);
		ntlmProxyAuthEditor.setReadOnly(read_only);
		kerberos_auth_editor.setReadOnly(read_only);
		
		ntlmRadioButton.enable(!read_only);
		kerberosRadioButton.enable(!read_only);
		ntlm_auth_editor.setEnabled(!read_only);

		useProxyButton.setEnabled(!read_only);
		
		// The custom class widgets exist only outside RCP; the class field and browse button open
		// only when editable and the checkbox is ticked.
		if(!Configurer.isRCP){
			chk_custom_class.setEnabled(!read_only);
			enableCustomClassPart( !read_only && chk_custom_class.getSelection() );
		}
		//Global Cookies and headers
		blockHeader.setEnabled(!read_only);
		blockCookies.setEnabled(!read_only);

		// Runs last so HTTP/2 rules override the blanket enabling above; for example, with HTTP/2
		// on and read_only false, NTLM, Kerberos, proxy and SNI end up disabled again.
		enableHttp2();
	}


	/**
	 * Does nothing when the HTTP/2 checkbox was never created (RCP mode). With HTTP/2 ticked it
	 * turns SSL on, forces keep-alive, clears SNI, moves an NTLM or Kerberos choice to no
	 * authentication, and unticks and locks the proxy and custom class. With HTTP/2 unticked it
	 * collapses and locks the advanced section and restores the other options from readOnly and
	 * conf.
	 */
	private void enableHttp2()
	{
		if(http2CheckButton!=null)
		{
			if(http2CheckButton.getSelection()){
				// Asks the SSL alias block to select SSL whenever HTTP/2 is on.
				ssl_alias_editor.selectSSL();
				
				if(http2AdvancedButton!=null)
				{
					http2AdvancedButton.setEnabled(!readOnly);
					AllTheJetties.setReadOnlyJetties( !readOnly , theJetties );
				}
	
				if(isSNICheckButton!=null)
				{
					isSNICheckButton.setEnabled(false);
					isSNICheckButton.setSelection(false);
					// Writes false into conf as well, so the model agrees with the cleared
					// checkbox.
					setSNI(false);	
				}
				
				if(ctKeepAlive!=null){
					ctKeepAlive.setSelection(true);
					// Both the checkbox and the model keep-alive flag are set, creating a
					// connection type in conf if none exists.
					setKeepAlive(true);
				}
				
				ntlmRadioButton.enable(false);
				// A disabled radio that stays selected would leave the configuration on an option
				// HTTP/2 forbids, so the selection moves to no authentication.
				if(ntlmRadioButton.isSelected()){
					noAuthRadioButton.select(true); 
					ntlmRadioButton.select(false);
				}

				kerberosRadioButton.enable(false);
				if(kerberosRadioButton.isSelected()){
					noAuthRadioButton.select(true); 
					kerberosRadioButton.select(false);
				}

				useProxyButton.setEnabled(false);
				useProxyButton.select(false, false);

				// The custom class is cleared only in the widgets here; the model flag is restored
				// from conf in the non-HTTP/2 branch.
				if(!Configurer.isRCP){
					chk_custom_class.setSelection(false);
					chk_custom_class.setEnabled(false);
					enableCustomClassPart(false);
				}



			}

			else {

				if(http2AdvancedButton!=null)
				{
					http2AdvancedButton.setEnabled(false);
					// The Jetty controls are made non-editable while HTTP/2 is off, and the
					// section is collapsed.
					AllTheJetties.setReadOnlyJetties( false , theJetties );
					http2AdvancedButton.setExpanded(false);
				}
				if(ctKeepAlive!=null){
					// Keep-alive stays locked while NTLM, Kerberos or NTLM proxy authentication is
					// selected, because those listeners force it on.
					ctKeepAlive.setEnabled(! readOnly && !(ntlmRadioButton.isSelected() || kerberosRadioButton.isSelected() || ntlmProxyAuthRadioBtn.isSelected()));
				}

				if(isSNICheckButton!=null)
				{
					isSNICheckButton.setEnabled(! readOnly);
				}
				
				ntlmRadioButton.enable(! readOnly);
				kerberosRadioButton.enable(! readOnly);
				useProxyButton.setEnabled(! readOnly);
				// Without a bound configuration the proxy and custom class selections are left as
				// they are; with one they are restored from the model flags.
				if(conf!=null){
					useProxyButton.select(conf.isUseProxy(), false);
					if(!Configurer.isRCP){		
						chk_custom_class.setSelection(conf.getCustomClassAdapter().getUseCustomClass());
						chk_custom_class.setEnabled(!readOnly);
						enableCustomClassPart(!readOnly && chk_custom_class.getSelection());
					}	
				}


			}
		}
	}


	/**
	 * Public, overridable factory called by createAuthenticationPart, so a subclass can supply its
	 * own Kerberos block.
	 */
	public KerberosAuthentificationBlock createKerberosAuthentificationBlock() {
		return new KerberosAuthentificationBlock(this);
	}


	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object ... args) {

		// par and httpComp are set before any part is built; getResizableParent and the resize
		// listeners depend on them.
		par = parent; 
		httpComp = factory.createComposite(parent, SWT.NONE);
		httpComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		httpComp.setLayout(new GridLayout());


		// HTTP/2 group, advanced Jetty section and keep-alive checkbox only exist outside RCP.
		if(!Configurer.isRCP){
			Group http2Comp = factory.createGroup(httpComp, SWT.NONE );
			http2Comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			http2Comp.setText(HTTPMSG.CCB_HTTP2_LABEL);
			http2Comp.setLayout(new GridLayout());
	
			http2CheckButton = factory.createButton(http2Comp, SWT.CHECK);		
			http2CheckButton.setText(HTTPMSG.CCB_HTTP2_ACTIVATE_LABEL);
			http2CheckButton.addSelectionListener(this);
	
			createHttp2AdvancedPart(http2Comp, factory,args);
	
			ctKeepAlive = factory.createButton(httpComp, SWT.CHECK);													
			ctKeepAlive.setText(HTTPMSG.CCB_HTTP_KEEP_ALIVE);
			ctKeepAlive.addSelectionListener(this);
		}
		
		isSNICheckButton = factory.createButton(httpComp, SWT.CHECK);		
		isSNICheckButton.setText(HTTPMSG.CCB_ISSNI_LABEL);
		isSNICheckButton.addSelectionListener(this);

		// The SSL alias editor must exist before enableHttp2 or setReadOnly run, as both call it
		// unconditionally.
		ssl_alias_editor = new HTTPSSLAliasEditor(this, cfg);
		ssl_alias_editor.createControl(httpComp, factory);
		
		createAuthenticationPart(httpComp, factory,args);
		createProxyPart(httpComp, factory,args);
		
		if(!Configurer.isRCP){
			createCustomPart(httpComp, factory);
		}
		// The header and cookie tables are always created, whatever the RCP mode.
		createGlobalCookieAndHeaderPart(httpComp, factory);
		return httpComp;
	}

	/**
	 * Two tables share one group, each preceded by its own label, one for global headers and one
	 * for cookies.
	 */
	private void createGlobalCookieAndHeaderPart(Composite parent, IWidgetFactory factory) {
		Group authComp = factory.createGroup(parent, SWT.NONE);
		authComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		authComp.setText(HTTPMSG.CCB_GLOBAL_MESSAGE_PROPERTIES);
		authComp.setLayout(new GridLayout());

		Label blockHeaderLabel = factory.createLabel(authComp, SWT.NONE);
		blockHeaderLabel.setText(HTTPMSG.CCB_HTTP_GLOBAL_HEADER_LABEL);
		blockHeader = new HttpGlobalHeaderAndCookiesTableBlock(this, false);
				blockHeader.createControl(authComp, factory);

		Label blockCookiesLabel = factory.createLabel(authComp, SWT.NONE);
		blockCookiesLabel.setText(HTTPMSG.CCB_HTTP_GLOBAL_COOKIES_LABEL);
		blockCookies = new HttpGlobalHeaderAndCookiesTableBlock(this, true);
				blockCookies.createControl(authComp, factory);

	}
	
	/**
	 * Enables or disables both tables together.
	 */
	private void enableGlobalCookieAndHeaderPart(boolean enabled) {
		blockHeader.setEnabled(enabled);
		blockCookies.setEnabled(enabled);
	}



	/**
	 * Three-column row: checkbox, class name field and browse button, with no margins so it lines
	 * up with the groups above.
	 */
	private void createCustomPart(Composite parent, IWidgetFactory factory){

		Composite customComp = factory.createComposite(parent, SWT.NONE);
		customComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		customComp.setLayout(gridLayout);



		//Custom class button
		chk_custom_class = factory.createButton(customComp, SWT.CHECK);
		
		chk_custom_class.addSelectionListener(this);
		chk_custom_class.setText(HTTPMSG.CCB_CUSTOMCLASS);

		//Custom class PWD
		customClassPWD = new Text(customComp, SWT.SINGLE | SWT.BORDER);
		// The field takes the parent's background because it is built with new Text rather than
		// through the widget factory.
		customClassPWD.setBackground(parent.getBackground());
		customClassPWD.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The field stays disabled until a configuration with the custom class switched on is
		// shown or the checkbox is ticked.
		customClassPWD.setEnabled(false);
		customClassPWD.setDoubleClickEnabled(true);
		customClassPWD.addModifyListener(this);
		
		//browse for custom class button
		browseClassButton = factory.createButton(customComp, WSSEMSG.CCSA_CUSTOM_BROWSE_CLASS__LABEL, SWT.NONE);
		browseClassButton.addSelectionListener(this);
		// Browsing needs Java resources in the workspace; enableCustomClassPart applies the same
		// test again each time it enables the part.
		browseClassButton.setEnabled(JavaUtil.containsJavaResources());


	}

	/**
	 * Overrides parent's implementation. Returns the root Composite object for this container.
	 */
	@Override
	public Composite getResizableParent() {
		// Falls back to the block's own root composite when the superclass has no resizable
		// parent; every MaskableZoneWithButton is created with this value.
		Composite c = super.getResizableParent();
		if (c == null)
			return httpComp;
		else
			return c;
	}


	/*
	 *
	 * Authentication part.
	 */	
	private void createAuthenticationPart(Composite parent, IWidgetFactory factory, Object ... args) {

		// The four radio zones share one group, so radio behaviour keeps only one server
		// authentication type selected.
		Group authComp = factory.createGroup(parent, SWT.NONE);
		authComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		authComp.setText(HTTPMSG.CCB_SERVER_AUTHENTICATION);
		authComp.setLayout(new GridLayout());
		
		noAuthRadioButton = new MaskableZoneWithButton(authComp, HTTPMSG.CCB_NO_AUTHENTICATION, SWT.RADIO, getResizableParent());
		// No authentication has no fields, so its client area is discarded and only the button
		// remains.
		noAuthRadioButton.getClientArea().dispose();
		noAuthRadioButton.addChangeListener(new ICheckCompositeChangeListener(){
			@Override
			public void changeState(boolean state) {				
				// Only NTLM and Kerberos lock keep-alive, so choosing no authentication unlocks it
				// again.
				if(state && ctKeepAlive != null){
					ctKeepAlive.setEnabled(true);
				}
				// After a zone opens or closes, its height is recalculated; when httpComp is not
				// placed directly in a ScrolledComposite, the nearest enclosing one is updated
				// from par.
				MaskableZoneWithButton.resizeVertical(httpComp);				
				if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);
			}
		});
		//Basic auth part
		basicAuthRadioBtn = new MaskableZoneWithButton(authComp, HTTPMSG.CCB_HTTP_AUTHENTIFICATION, SWT.RADIO, getResizableParent());
		basicAuthRadioBtn.addChangeListener(new ICheckCompositeChangeListener() {
		
			@Override
			public void changeState(boolean state) {			

				// Comparing with the model first means no change event fires when the radio is set
				// to the value conf already holds, as during refreshControl.
				if(conf.isUseBasicAuth() != state){
					if(state && ctKeepAlive != null){
						ctKeepAlive.setEnabled(true);
					}
					conf.setUseBasicAuth(state);
					fireModelChanged(conf);
					MaskableZoneWithButton.resizeVertical(httpComp);				
					if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);
				}
			}
		});		
		

		// Two columns give a label on the left and a stretching text field on the right.
		basicAuthRadioBtn.getClientArea().setLayout(new GridLayout(2, false));
		Label basicAuthUsernameLabel = factory.createLabel(basicAuthRadioBtn.getClientArea(), SWT.NONE);
		basicAuthUsernameLabel.setText(HTTPMSG.CCB_HTTP_USERNAME);
		basicAuthUserName = factory.createText(basicAuthRadioBtn.getClientArea(), SWT.NONE | SWT.SINGLE | SWT.BORDER);
		basicAuthUserName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		basicAuthUserName.setEditable(true);
		basicAuthUserName.setDoubleClickEnabled(true);
		// Typing is routed to modifyText, which writes into conf's basic authentication object;
		// setConfiguration guarantees that object exists.
		basicAuthUserName.addModifyListener(this);
		Label basicAuthPwdLabel = factory.createLabel(basicAuthRadioBtn.getClientArea(), SWT.NONE);
		basicAuthPwdLabel.setText(HTTPMSG.CCB_HTTP_PASSWORD);
		basicAuthPWD = factory.createText(basicAuthRadioBtn.getClientArea(), SWT.PASSWORD | SWT.SINGLE | SWT.BORDER);
		basicAuthPWD.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		basicAuthPWD.setEditable(true);
		basicAuthPWD.setDoubleClickEnabled(true);
		basicAuthPWD.addModifyListener(this);
		
		//NTLM auth part
		ntlmRadioButton = new MaskableZoneWithButton(authComp, HTTPMSG.CCB_NTLM, SWT.RADIO, getResizableParent());
		ntlmRadioButton.addChangeListener(new ICheckCompositeChangeListener() {
			
			@Override
			public void changeState(boolean state) {			

				// Choosing NTLM forces keep-alive on in both checkbox and model and locks the
				// checkbox; deselecting leaves keep-alive as it was.
				if(conf.isUseNTLMAuth() != state){
					conf.setUseNTLMAuth(state);
					if(state){
						if(ctKeepAlive != null){
							ctKeepAlive.setSelection(true);
							ctKeepAlive.setEnabled(false);
						}
						setKeepAlive(true);
					}

					fireModelChanged(conf);
					MaskableZoneWithButton.resizeVertical(httpComp);				
					if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);
				}
			}
		});
		
		// The server NTLM editor lives inside the NTLM zone's client area and gets its input in
		// setConfiguration.
		ntlm_auth_editor = new NTLMAuthentificationBlock(this);
		ntlm_auth_editor.createControl(ntlmRadioButton.getClientArea(), factory, args);
		
		//Kerberos auth part
		kerberosRadioButton = new MaskableZoneWithButton(authComp, HTTPMSG.CCB_KERBEROS, SWT.RADIO, getResizableParent());
		kerberosRadioButton.addChangeListener(new ICheckCompositeChangeListener() {
			
			@Override
			public void changeState(boolean state) {			
				// Same rule as NTLM: selecting Kerberos forces and locks keep-alive before the
				// change is announced.
				if(conf.isUseKerberosAuth() != state){
					conf.setUseKerberosAuth(state);
					if(state){
						if(ctKeepAlive != null){
							ctKeepAlive.setSelection(true);
							ctKeepAlive.setEnabled(false);
						}
						setKeepAlive(true);
					}

					fireModelChanged(conf);
					MaskableZoneWithButton.resizeVertical(httpComp);				
					if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);
				}
			}
		});
		
		// Created through the overridable factory rather than directly.
		kerberos_auth_editor = createKerberosAuthentificationBlock();
		kerberos_auth_editor.createControl(kerberosRadioButton.getClientArea(), factory, args);		
		
	}
	
	/**
	 * Builds a collapsible section that starts collapsed and whose expansion refreshes the
	 * scrolled area. Its client composite hosts the Jetty property controls, which report back to
	 * this block.
	 */
	private void createHttp2AdvancedPart(Composite parent, IWidgetFactory factory, Object ... args){

		http2AdvancedButton = factory.createSection(parent, 18, HTTPMSG.CCB_HTTP2_ADVANCED_LABEL);
		http2AdvancedButton.setBackground(parent.getBackground()); 
		
		GridLayout gl = new GridLayout(1, false);
		http2AdvancedButton.setLayout(gl);
		http2AdvancedButton.setLayoutData( new GridData(GridData.FILL_HORIZONTAL) );
		http2AdvancedButton.setExpanded(false);
		http2AdvancedButton.addExpansionListener(new ExpansionAdapter() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				updateScrolledComposite(par);
			}
		});
		 
		
		Composite http2comp = factory.createComposite(http2AdvancedButton, SWT.NONE);
		gl = new GridLayout(1, false);
		http2comp.setLayout(gl);		
		// The Jetty controls report to this block; widgetSelected and modifyText recognise them
		// with AllTheJetties.thisIsAJetties.
		theJetties.createTheJettiesBlock( http2comp , this ,this, factory);	
		http2AdvancedButton.setClient(http2comp);
	}	
	
	
	
	/*
	 *
	 * Proxy part.
	 */	
	private void createProxyPart(Composite parent, IWidgetFactory factory, Object ... args) {

		// Proxy use is a checkbox zone holding address, port and a nested proxy authentication
		// group.
		useProxyButton = new MaskableZoneWithButton(parent, HTTPMSG.CCB_HTTP_PROXY, SWT.CHECK, getResizableParent());
		useProxyButton.addChangeListener(new ICheckCompositeChangeListener() {			
			@Override
			public void changeState(boolean state) {				
				if(conf.isUseProxy() != state){
					conf.setUseProxy(state);
					// Turning the proxy on with no proxy object creates a default one and binds
					// the proxy NTLM editor to its NTLM object, so modifyText and the proxy radios
					// find a proxy to write into.
					if(state && conf.getProxy() == null){
						conf.setProxy(createDefaultProxy());
						ntlmProxyAuthEditor.setInput(conf.getProxy().getNTLMAuthentification());
					}
					// Turning the proxy off unlocks keep-alive unless server NTLM or Kerberos
					// still requires it.
					if(!state){
						if(ctKeepAlive != null){
							ctKeepAlive.setEnabled(!(kerberosRadioButton.isSelected() || ntlmRadioButton.isSelected()));
						}
					}
					fireModelChanged(conf);
											
					MaskableZoneWithButton.resizeVertical(httpComp);				
					if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);
				}
			}
		});

		final Composite proxy2comp = useProxyButton.getClientArea();
		final GridLayout gl = new GridLayout(2, false);
		proxy2comp.setLayout(gl);		
		
		Label paddressLabel = factory.createLabel(proxy2comp, SWT.NONE);
		paddressLabel.setText(HTTPMSG.CCB_HTTP_PROXY_ADDRESS);
		proxyaddress = factory.createText(proxy2comp, SWT.NONE | SWT.SINGLE  | SWT.BORDER);
		proxyaddress.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		proxyaddress.setEditable(true);
		proxyaddress.setDoubleClickEnabled(true);
		proxyaddress.addModifyListener(this);				

		Label pportLabel = factory.createLabel(proxy2comp, SWT.NONE);				
		pportLabel.setText(HTTPMSG.CCB_HTTP_PROXY_PORT);				
		proxyport =  factory.createText(proxy2comp, SWT.NONE | SWT.SINGLE | SWT.BORDER );	
		proxyport.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		proxyport.setEditable(true);
		proxyport.setDoubleClickEnabled(true);
		// The verify listener filters what can be typed; modifyText turns the text into the stored
		// port.
		proxyport.addVerifyListener(new IntVerifyListener(false));
		proxyport.addModifyListener(this);
		
		
		// inner Proxy part
		final Group inner = factory.createGroup(proxy2comp, SWT.NONE);
		// The proxy authentication group spans both columns of the proxy grid.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		inner.setLayoutData(gd);
		inner.setText(HTTPMSG.CCB_PROXY_AUTHENTICATION);
		inner.setLayout(new GridLayout());
		
		//No Proxy auth part
		noProxyAuthRadioButton = new MaskableZoneWithButton(inner, HTTPMSG.CCB_NO_AUTHENTICATION, SWT.RADIO, getResizableParent());
		noProxyAuthRadioButton.addChangeListener(new ICheckCompositeChangeListener() {
			@Override
			public void changeState(boolean state) {
				// Returns early when no configuration is bound yet.
				if (conf == null)
					return;

				if(state){
					if(ctKeepAlive != null){
						ctKeepAlive.setEnabled(!(kerberosRadioButton.isSelected() || ntlmRadioButton.isSelected()));
					}
					
					Proxy proxy = conf.getProxy();
					// The model is touched only when some proxy authentication is on; a missing
					// proxy or one with both flags off counts as already unauthenticated, so no
					// event fires.
					boolean noProxyAuth = proxy == null || (!proxy.isUseBasicAuth() && !proxy.isUseNTLMAuth());				
					if(!noProxyAuth)
					{
						// state is true on this path, so both proxy authentication flags become
						// false.
						proxy.setUseBasicAuth(!state);		
						proxy.setUseNTLMAuth(!state);		
						fireModelChanged(conf);

						MaskableZoneWithButton.resizeVertical(httpComp);				
						if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);				

					}
				}				
			}
		});
		
		noProxyAuthRadioButton.getClientArea().dispose();
		
		//Basic proxy auth part
		basicProxyAuthRadioBtn = new MaskableZoneWithButton(inner, HTTPMSG.CCB_HTTP_PROXY_AUTHENTIFICATION, SWT.RADIO, getResizableParent());
		basicProxyAuthRadioBtn.addChangeListener(new ICheckCompositeChangeListener() {
			@Override
			public void changeState(boolean state) {			
				if (conf == null)
					return;
				final Proxy proxy = conf.getProxy();				
				// Expects a proxy object, which the proxy checkbox listener or refreshControl
				// creates when the proxy is used.
				if(proxy.isUseBasicAuth() != state){
					if(state){
						if(ctKeepAlive != null){
							ctKeepAlive.setEnabled(!(kerberosRadioButton.isSelected() || ntlmRadioButton.isSelected()));
						}
						// A default basic authentication object is created on first selection so
						// that modifyText can store the proxy user name and password.
						if(proxy.getBasicAuthentification() == null){
							proxy.setBasicAuthentification(createDefaultBasicAuthentification());
						}
					}
			
					proxy.setUseBasicAuth(state);				
					fireModelChanged(conf);
					MaskableZoneWithButton.resizeVertical(httpComp);				
					if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);	
				}
			}
		});	
		
		
		final Composite auth2comp = basicProxyAuthRadioBtn.getClientArea();
		auth2comp.setLayout(new GridLayout(2,false));
		
		Label basicProxyUserNameLabel = factory.createLabel(auth2comp, SWT.NONE);
		basicProxyUserNameLabel.setText(HTTPMSG.CCB_HTTP_PROXY_USERNAME);
		basicProxyAuthUserName = factory.createText(auth2comp, SWT.NONE | SWT.SINGLE | SWT.BORDER);
		basicProxyAuthUserName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		basicProxyAuthUserName.setEditable(true);
		basicProxyAuthUserName.setDoubleClickEnabled(true);
		basicProxyAuthUserName.addModifyListener(this);
		Label basicProxyPwdLabel = factory.createLabel(auth2comp, SWT.NONE);
		basicProxyPwdLabel.setText(HTTPMSG.CCB_HTTP_PROXY_PASSWORD);
		basicProxyAuthPWD = factory.createText(auth2comp, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER);
		basicProxyAuthPWD.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		basicProxyAuthPWD.setEditable(true);
		basicProxyAuthPWD.setDoubleClickEnabled(true);
		basicProxyAuthPWD.addModifyListener(this);
		
		
		ntlmProxyAuthRadioBtn = new MaskableZoneWithButton(inner, HTTPMSG.CCB_NTLM_PROXY_AUTHENTICATION, SWT.RADIO, getResizableParent());
		ntlmProxyAuthRadioBtn.addChangeListener(new ICheckCompositeChangeListener() {
			@Override
			public void changeState(boolean newState) {

				if (conf == null)
					return;
				final Proxy proxy = conf.getProxy();
				
				// The model flag is updated and announced before the NTLM object and keep-alive
				// are adjusted.
				if(proxy.isUseNTLMAuth() != newState)
				{
					proxy.setUseNTLMAuth(newState);
					fireModelChanged(conf);
					if(newState)
					{
						// The NTLM object is created on first use and the proxy NTLM editor is
						// rebound to it, since the editor may hold null from setConfiguration.
						if(proxy.getNTLMAuthentification() == null){
							proxy.setNTLMAuthentification(ProtocolCreationUtil.createNTLMAuthentification());
							ntlmProxyAuthEditor.setInput(proxy.getNTLMAuthentification());
						}
						if(ctKeepAlive != null){
							ctKeepAlive.setSelection(true);
							ctKeepAlive.setEnabled(false);
						}
						setKeepAlive(true);
					}
					MaskableZoneWithButton.resizeVertical(httpComp);				
					if(!(httpComp.getParent() instanceof ScrolledComposite)) updateScrolledComposite(par);
				}
			}
		});
		
		ntlmProxyAuthEditor = new NTLMAuthentificationBlock(this);
		ntlmProxyAuthEditor.createControl(ntlmProxyAuthRadioBtn.getClientArea(), factory, args);
		
		/** Select no proxy authentication by default */
		noProxyAuthRadioButton.select(true);		
	}	

	/**
	 * The browse button also needs Java resources, so enable true can still leave it disabled.
	 */
	private void enableCustomClassPart(boolean enable){
		//Update custom class PWD
		customClassPWD.setEnabled(enable);
		browseClassButton.setEnabled(enable && JavaUtil.containsJavaResources());
		
	}

	@Override
	public Composite getComposite() {
		return httpComp;
	}

	
	
	
	@Override
	public void setControlEnabled(boolean enabled) {
		boolean is_use_custom_class = (conf == null)?false:conf.getCustomClassAdapter().getUseCustomClass();
		boolean is_use_ntlm = (conf == null)?false:conf.isUseNTLMAuth();
		boolean is_use_kerberos = (conf == null)?false:conf.isUseKerberosAuth();
		boolean is_use_ntlm_proxy_auth = (conf == null || conf.getProxy() == null)?false:conf.getProxy().isUseNTLMAuth();
		
		if(ctKeepAlive != null){
			ctKeepAlive.setEnabled(!readOnly && enabled && !is_use_ntlm && (!is_use_ntlm_proxy_auth) && (!is_use_kerberos));
		}
		ssl_alias_editor.setControlEnabled(enabled);
		
		if(!Configurer.isRCP){
			//Custom class		
			chk_custom_class.setEnabled(!readOnly && enabled );
			// chk_custom_class.isEnabled() folds in the read-only state set on the previous line.
			enableCustomClassPart( enabled && chk_custom_class.isEnabled() && is_use_custom_class);
		}
		enableGlobalCookieAndHeaderPart(enabled);
		// Re-applies the HTTP/2 restrictions after the general enabling above.
		enableHttp2();
	}

	@Override
	public void refreshControl(ProtocolConfiguration proto) {
		
		if(proto instanceof HttpCallConfiguration){
			setConfiguration(proto);
			HttpCallConfiguration cc = (HttpCallConfiguration) proto;
			if(http2CheckButton!=null)
			{
				http2CheckButton.setSelection(cc.isIsHTTP2());
			}
			if(isSNICheckButton!=null)
			{
				isSNICheckButton.setSelection(cc.isUseSNI());
			}
			if(ctKeepAlive!=null){
				ctKeepAlive.setSelection( (cc.getConnectionType()!=null) && cc.getConnectionType().getKeepAlive() );
			}

			// A null connection type counts as keep-alive off, and setKeepAlive then creates one
			// holding false.
			setKeepAlive(( cc.getConnectionType()!=null) && cc.getConnectionType().getKeepAlive());

			// Must be paired with the decrement at the end; while it is above zero, the widget
			// events raised by the setText calls below are ignored.
			inputing ++;

			boolean is_use_proxy = cc.isUseProxy();
			useProxyButton.select(is_use_proxy);
			/** The proxy configuration */
			Proxy proxy = cc.getProxy();
			// A proxy flagged as used but missing is created here, so the proxy fields and
			// modifyText have an object to work on.
			if(is_use_proxy && proxy == null){
				cc.setProxy(proxy= createDefaultProxy());
			}
			/** The proxy address */
			proxyaddress.setText(WF.NotNull(proxy==null?null:proxy.getAdresse()));
			/** The TCP port */
			Object port = proxy==null?null:proxy.getPort();
			// An empty port field is shown when there is no proxy or no port.
			proxyport.setText(port==null?"":String.valueOf(port));

			boolean is_use_proxy_basic_auth = (proxy != null) && (proxy.isUseBasicAuth());
			/** The basic authentication for proxy part */
			BasicAuthentification pba = proxy==null?null:proxy.getBasicAuthentification();
			
			// The same lazy creation applies to the proxy's basic authentication when its flag is
			// on.
			if(is_use_proxy_basic_auth && proxy != null&& pba == null){
				proxy.setBasicAuthentification(pba= createDefaultBasicAuthentification());
			}

			/** Basic authentication Proxy*/
			basicProxyAuthRadioBtn.select(is_use_proxy_basic_auth);
			basicProxyAuthUserName.setText(WF.NotNull(pba==null?null:pba.getUserName() ));
			basicProxyAuthPWD.setText(WF.NotNull(pba==null?null:pba.getPassword() ));
			
			// NTLM Proxy
			boolean is_use_basic_auth = cc.isUseBasicAuth();
			boolean is_use_ntlm = cc.isUseNTLMAuth();
			boolean is_use_kerberos = cc.isUseKerberosAuth();
			// No authentication is selected only when basic, NTLM and Kerberos are all off.
			boolean is_use_none_auth = !is_use_basic_auth && !is_use_ntlm && !is_use_kerberos;			
			noAuthRadioButton.select(is_use_none_auth);
			boolean is_use_ntlm_proxy_auth = (proxy != null) && (proxy.isUseNTLMAuth());
			ntlmProxyAuthRadioBtn.select(is_use_ntlm_proxy_auth);
			ntlmProxyAuthEditor.refreshControl();
			// No proxy authentication is selected when neither basic nor NTLM proxy authentication
			// is on.
			noProxyAuthRadioButton.select(!is_use_ntlm_proxy_auth && !is_use_proxy_basic_auth);

			BasicAuthentification ba = cc.getBasicAuthentification();
			if(is_use_basic_auth && ba == null){
				cc.setBasicAuthentification(ba = createDefaultBasicAuthentification());
			}

			basicAuthRadioBtn.select(is_use_basic_auth);
			basicAuthUserName.setText(WF.NotNull(ba==null?null:ba.getUserName() ));
			basicAuthPWD.setText(WF.NotNull(ba==null?null:ba.getPassword() ));
			
			ssl_alias_editor.refreshControl();
			
			ntlmRadioButton.select(is_use_ntlm);			
			ntlm_auth_editor.refreshControl();
			kerberosRadioButton.select(is_use_kerberos);			
			kerberos_auth_editor.refreshControl();
			
			// Keep-alive is unlocked only when no NTLM, Kerberos or NTLM proxy authentication is
			// in use; otherwise the checkbox is ticked and locked, matching the listeners' rule.
			if( (!is_use_ntlm && !is_use_kerberos && !is_use_ntlm_proxy_auth ) ){
				if(ctKeepAlive != null){
					ctKeepAlive.setEnabled(true);
				}
			}
			else if(ctKeepAlive != null){
				ctKeepAlive.setSelection(true);
				ctKeepAlive.setEnabled(false);
			}			
			
			boolean use_custom_class = cc.getCustomClassAdapter().getUseCustomClass();
			String valueClass = cc.getCustomClassAdapter().getClassName();
			
			// Custom class widgets exist only outside RCP; valueClass is read from the adapter in
			// both modes.
			if(!Configurer.isRCP){
				chk_custom_class.setSelection(use_custom_class);
				enableCustomClassPart(use_custom_class);
				customClassPWD.setText(valueClass);
			}
			// Called with true on every refresh; setControlEnabled and setReadOnly can narrow it
			// afterwards.
			enableGlobalCookieAndHeaderPart(true);

			enableHttp2();
			inputing --;
		}
	}	
	
	@Override
	public void setConfiguration(ProtocolConfiguration proto) {
		if(proto instanceof HttpCallConfiguration){
			// Both global tables take the whole configuration as their viewer input.
			conf = (HttpCallConfiguration)proto;
			blockCookies.setViewerInput(proto);
			blockHeader.setViewerInput(proto);
			// Create empty NTLM, Kerberos and basic authentication objects up front so modifyText
			// and the NTLM and Kerberos editors can write into them without null checks.
			if(conf.getNTLMAuthentification()==null)
			{
				conf.setNTLMAuthentification(HttpFactory.eINSTANCE.createNTLMAuthentification());
			}
			if(conf.getKerberosAuthentification()==null)
			{
				conf.setKerberosAuthentification(ProtocolCreationUtil.createKerberosAuthentification());
			}
			if(conf.getBasicAuthentification()==null)
			{
				conf.setBasicAuthentification(ProtocolFactory.eINSTANCE.createBasicAuthentification());
			}
			
			// The proxy NTLM editor gets null when there is no proxy; the NTLM proxy listener
			// rebinds it once a proxy NTLM object exists.
			Proxy p = conf.getProxy();
			if (p!=null)
				ntlmProxyAuthEditor.setInput(conf.getProxy().getNTLMAuthentification());
			else
				ntlmProxyAuthEditor.setInput(null);

			// Ensures the Jetty properties exist and loads them into the advanced controls.
			setProtocolConfigurationforJetties(conf);
			
			ntlm_auth_editor.setInput(conf.getNTLMAuthentification());
			kerberos_auth_editor.setInput(conf.getKerberosAuthentification());
		}		
	}
	
	private void setProtocolConfigurationforJetties(HttpCallConfiguration config) {
		// Note that HTTP2 bindings impose to add also the QUIC, transportProtocol and ALPN props
		
		if ( ! JettyPropertiesTools.hasAlreadyALLTheJettyProperties(config.getVariousProperties())) {
			// The properties are added only when not all are already present, so rebinding the
			// same configuration leaves an existing set in place.
			ProtocolCreationUtil.addJettyHttp2Props(config);
		}
		
		// Loading the Jetty controls would otherwise echo modify and selection events back into
		// the model.
		inputing ++;
		theJetties.initializeFromConf( config.getVariousProperties().toArray(new SimpleProperty[0]) );
		inputing --;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {		

		// Events raised while the block fills widgets from the model are dropped.
		if(inputing > 0)
			return;

		Object source = e.getSource();
		
		if (source == ctKeepAlive) {
			boolean selection = ctKeepAlive.getSelection();
			setKeepAlive(selection);
			fireModelChanged(conf);
		}
		else if(source == http2CheckButton){
			// The model is updated before enableHttp2, which may also write SNI and keep-alive
			// into conf, so one fireModelChanged covers every change.
			conf.setIsHTTP2(http2CheckButton.getSelection());
			enableHttp2();
			fireModelChanged(conf);
		}
		else if(source == isSNICheckButton)
		{
			conf.setUseSNI(isSNICheckButton.getSelection());
			fireModelChanged(conf);
		}
		else if(source == chk_custom_class)
		{
			// Both branches reload the field from the adapter's stored class name, so unticking
			// keeps the name but disables editing.
			if(chk_custom_class.getSelection()){
				chk_custom_class.setEnabled(true);
				conf.getCustomClassAdapter().setUseCustomClass(true);
				customClassPWD.setText(conf.getCustomClassAdapter().getClassName());
				enableCustomClassPart(true);
			} else {
				conf.getCustomClassAdapter().setUseCustomClass(false);
				customClassPWD.setText(conf.getCustomClassAdapter().getClassName());
				enableCustomClassPart(false);
			}
			
			fireModelChanged(conf);
		}
		else if(source == browseClassButton){
			
        	// Opens a type selection dialog; cancelling returns without firing a model change.
        	try{
        		// Custom provider selection 
				SelectionDialog dlg = JavaUI
						.createTypeDialog(
								browseClassButton.getShell(),
								null, 
								(IJavaSearchScope) null,
								256,
								false);
				dlg.setTitle(WSSEMSG.CCSA_CUSTOM_BROWSE_WINDOW__TITLE);
				dlg.setMessage(WSSEMSG.CCSA_CUSTOM_BROWSE_WINDOW__MESSAGE);
				if (dlg.open() != Window.OK) {
					return;
				}	
				Object[] all = dlg.getResult();
				// Only the first selected element is used; setting the field text goes through
				// modifyText, which stores the class name in the adapter.
				if(all[0] instanceof IType){
					IType mytype = (IType)all[0];
					String name = mytype.getFullyQualifiedName();
					customClassPWD.setText(name);
					customClassPWD.redraw();
				}
				
        	}catch (JavaModelException ex) {
				LoggingUtil.INSTANCE.error(getClass(), ex);
			}
        	fireModelChanged(conf);
		}
		else if (AllTheJetties.thisIsAJetties(source, theJetties)) {
			// The migration reports whether it changed the properties, and a model change is
			// announced only then.
			final boolean done = AllTheJetties.migrateTheJettiesFromControls(source, 
					conf.getVariousProperties(), theJetties);
			if (done) {
				fireModelChanged(conf);
			}
		}
		else {
			// Any selection source not handled above raises an Error.
			throw new Error("Unhandled source=" + source);
		}
	}

	/**
	 * Requires a bound configuration. The connection type is created on first use, so keep-alive
	 * can be written even for a configuration saved without one.
	 */
	private void setKeepAlive(boolean selection) {
		if(conf.getConnectionType() == null){
			conf.setConnectionType(ProtocolCreationUtil.createConectionType());
		}
		conf.getConnectionType().setKeepAlive( selection ? Boolean.TRUE : Boolean.FALSE );
	}
	
	/**
	 * Sets the SNI flag of the configuration, if any
	 * 
	 * @param selection
	 */
	private void setSNI(boolean selection) 
	{
		// Unlike setKeepAlive, it does nothing without a configuration.
		if(conf != null)
		{
			conf.setUseSNI(selection);
		}
		
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Edits echoed from refreshControl and edits made before a configuration is bound are both
		// ignored.
		if(inputing > 0)
			return;
		if (conf == null)
			return;

		Object source = e.getSource();

		// The proxy fields write through conf.getProxy(), which the proxy checkbox listener or
		// refreshControl creates when the proxy is switched on.
		if(source == proxyaddress){
			conf.getProxy().setAdresse(proxyaddress.getText());
			fireModelChanged(conf);
			
		}else if(source == proxyport){
			// The port is stored as the value IntVerifyListener.GetValue returns for the field,
			// boxed as an Integer.
			conf.getProxy().setPort(new Integer(IntVerifyListener.GetValue(proxyport, 0)));
			fireModelChanged(conf);
		}
		else if(source == basicAuthUserName){
			// setConfiguration always creates conf's basic authentication object, so these writes
			// find one.
			conf.getBasicAuthentification().setUserName(basicAuthUserName.getText());
			fireModelChanged(conf);
			
		}else if(source == basicAuthPWD){
			conf.getBasicAuthentification().setPassword(basicAuthPWD.getText());
			fireModelChanged(conf);
			
		} else if(source == basicProxyAuthUserName){
			// The proxy basic authentication object is created when basic proxy authentication is
			// selected or shown as in use.
			conf.getProxy().getBasicAuthentification().setUserName(basicProxyAuthUserName.getText());
			fireModelChanged(conf);
			
		}else if(source == basicProxyAuthPWD){
			conf.getProxy().getBasicAuthentification().setPassword(basicProxyAuthPWD.getText());
			fireModelChanged(conf);
		}else if(source == customClassPWD){
			// Each change to the field, including the text set after browsing, updates the stored
			// class name.
			conf.getCustomClassAdapter().setClassName(customClassPWD.getText());
			fireModelChanged(conf);

		} else if (AllTheJetties.thisIsAJetties(source, theJetties)) {
			// Jetty text controls are migrated the same way as in widgetSelected, firing only when
			// something changed.
			final boolean done = AllTheJetties.migrateTheJettiesFromControls(source, 
					conf.getVariousProperties(), theJetties);
			if (done) {
				fireModelChanged(conf);
			}
		}


	}

	/**
	 * Adapts the abstract SSL alias block to this block's configuration. Each accessor reads the
	 * enclosing conf at call time, so it follows the configuration bound by setConfiguration.
	 */
	private class HTTPSSLAliasEditor extends AbstractSSLAliasBlock {

		public HTTPSSLAliasEditor(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg) {
			super(parent_editor, cfg);
		}


		@Override
		public boolean isUseSSLConnection() {
			return HTTPCallConfigurationBlock.this.conf.isUseSSLConnection();
		}


		@Override
		public SSLConnection getSSLConnection() {
			return HTTPCallConfigurationBlock.this.conf.getSSLConnection();
		}


		@Override
		public void setUseSSLConnection(boolean use) {
			HTTPCallConfigurationBlock.this.conf.setUseSSLConnection(use);
			
		}


		@Override
		public void setSSLConnection(SSLConnection cnc) {
			HTTPCallConfigurationBlock.this.conf.setSSLConnection(cnc);
		}


		public void wsModelChanged(Object model) {
			// The event is raised with the enclosing HTTP configuration as model, whatever object
			// was passed in.
			super.fireModelChanged(HTTPCallConfigurationBlock.this.conf);
		}
	}

	
}
