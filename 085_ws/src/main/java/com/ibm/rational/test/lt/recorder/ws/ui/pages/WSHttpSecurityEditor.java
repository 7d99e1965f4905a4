/*
 * Builds an SWT panel that edits a WSSSLConfiguration and writes the edits back to it.
 * createControl builds the widgets and then calls initConfig, which copies the configuration's
 * values into them. After that, widgetSelected turns the key editors on or off as the user picks
 * options. Each button click or key edit runs updateValidity, which reports the result to an
 * optional listener. saveConfiguration writes the widget state into the same configuration object,
 * so it must only run after createControl. The fullMode constructor flag sets proxyMode; when it
 * is false, the alias field, the add-SOA checkbox and the trust and client key editors are never
 * built, and every use of them checks proxyMode first.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.ui.ws.testeditor.AbstractWSEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class WSHttpSecurityEditor extends AbstractWSEditor implements
		SelectionListener, ModifyListener {
	
	private Composite base;

	// Trust -----------------------------------------------------------------
	private Button useSoaTgl;
	private Button addSoaTgl;

	// Key -------------------------------------------------------------------
	private Button serverTgl;
	private Button doubleAuthTgl;

	//Alias
	private Text txtAliasName;

	private WSHttpKeyEditor trustKeyEdt;
	private WSHttpKeyEditor serverKeyEdt;
	private WSHttpKeyEditor clientKeyEdt;

	/**
	 * The object passed to the constructor: initConfig reads from it, and saveConfiguration
	 * changes it in place and returns it.
	 */
	private WSSSLConfiguration sslConfig;
	
	/**
	 * The constructor always overwrites this default with fullMode; when it is false,
	 * txtAliasName, addSoaTgl, trustKeyEdt and clientKeyEdt stay null.
	 */
	private boolean proxyMode = true;

	// -----------------------------------------------------------------------
	public WSHttpSecurityEditor(RPTGlue rpt, WSSSLConfiguration sslConfiguration,String[] aliases,boolean fullMode) {
		super(rpt);
		this.sslConfig = sslConfiguration;	
		this.proxyMode = fullMode;
	}



	@Override
	public Control createControl(Composite parent, IWidgetFactory factory,
			Object... args) {
		base = factory.createComposite(parent, SWT.NONE);
		base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		base.setLayout(new GridLayout(1, false));
		
		// The alias row exists only in proxy mode, and its text field is the only widget that
		// registers this object as a ModifyListener.
		if(proxyMode){
			Composite cn = factory.createComposite(base, SWT.NONE);
			GridLayout cgl = new GridLayout(2,false);
			cn.setLayout(cgl);
			cn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Label lblAliasName = factory.createLabel(cn, SWT.NONE);
			lblAliasName.setText(RECMSG.HSE_NAME_LABEL);
			txtAliasName = factory.createText(cn, SWT.BORDER);
			txtAliasName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			txtAliasName.addModifyListener(this);
		}

		Group simpleGrp = new Group(base, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.minimumWidth = 300;
		simpleGrp.setLayoutData(gd);
		simpleGrp.setLayout(new GridLayout(1, false));
		simpleGrp.setText(WSEDMSG.CSSL_WIZARD_SIMPLE_AUTH);

		// serverTgl and useSoaTgl are radio buttons in the same group, so SWT keeps only one of
		// them selected; initConfig sets which one is selected.
		serverTgl = factory.createButton(simpleGrp, SWT.RADIO);
		serverTgl.addSelectionListener(this);
		serverTgl.setSelection(false);
		serverTgl.setText(RECMSG.BTN_USE_SVR);

		// Server key --------------------------------------------------------------------
		serverKeyEdt = new WSHttpKeyEditor();
		serverKeyEdt.createControl(simpleGrp, factory, WSEDMSG.CSSL_WIZARD_KEY_LABEL);
		// Every key editor starts disabled; initConfig then enables the one that matches the
		// stored configuration.
		serverKeyEdt.setEnabled( (Composite) serverKeyEdt.getControl(), false);
		// Changing a password or keystore file can change whether the panel is valid, so both
		// callbacks run the validity check again.
		serverKeyEdt.addModifyListener( new HTTPKeyEditorChangeListener() {
			@Override
			public void passwordModified(String newPassword) { updateValidity(); }
			@Override
			public void keyStoreFileNameModified(String newKeyStore) { updateValidity(); }
		});

		// Trust -------------------------------------------------------------------------
		useSoaTgl = factory.createButton(simpleGrp, SWT.RADIO);
		useSoaTgl.addSelectionListener(this);
		useSoaTgl.setSelection(false);
		// The label text depends on the mode, but the radio button and what it does are the same
		// in both modes.
		if(proxyMode)useSoaTgl.setText(RECMSG.BTN_USE_SOA_FOR_PROXY);
		else useSoaTgl.setText(RECMSG.BTN_USE_SOA_FOR_STUBS);


		// In proxy mode the add-SOA checkbox and the trust store editor sit in a nested group
		// under the SOA option.
		if(proxyMode){
			Group useSoaGrp = new Group(simpleGrp, SWT.NONE);
			useSoaGrp.setLayoutData(gd);
			useSoaGrp.setLayout( new GridLayout(1, false));

			addSoaTgl = factory.createButton(useSoaGrp, SWT.CHECK);
			addSoaTgl.setText(RECMSG.BTN_ADD_SOA);
			addSoaTgl.addSelectionListener(this);
			addSoaTgl.setSelection(false);
		

			trustKeyEdt = new WSHttpKeyEditor();
			trustKeyEdt.createControl( useSoaGrp, factory, WSEDMSG.CSSL_WIZARD_TRUST_LABEL);
			trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), false);
			trustKeyEdt.addModifyListener( new HTTPKeyEditorChangeListener() {
				@Override
				public void passwordModified(String newPassword) {
					updateValidity();
				}
				@Override
				public void keyStoreFileNameModified(String newKeyStore) {
					updateValidity();
				}			
			});
		}

		// Key ---------------------------------------------------------------------------
		Group doubleGrp = new Group(base, SWT.NONE);
		doubleGrp.setLayoutData(new GridData(GridData.FILL_BOTH));
		doubleGrp.setLayout(new GridLayout(1, false));
		doubleGrp.setText(WSEDMSG.CSSL_WIZARD_DOUBLE_AUTH);

		// Client key --------------------------------------------------------------------
		doubleAuthTgl = factory.createButton(doubleGrp, SWT.CHECK);
		doubleAuthTgl.setText(RECMSG.BTN_USE_CLT);
		doubleAuthTgl.addSelectionListener(this);
		doubleAuthTgl.setSelection(false);

		if(proxyMode){
			clientKeyEdt = new WSHttpKeyEditor();
			clientKeyEdt.createControl(doubleGrp, factory, WSEDMSG.CSSL_WIZARD_CLIENTKEY_LABEL);
			clientKeyEdt.setEnabled((Composite) clientKeyEdt.getControl(), false);
			clientKeyEdt.addModifyListener( new HTTPKeyEditorChangeListener() {

				@Override
				public void passwordModified(String newPassword) {
					updateValidity();
				}

				@Override
				public void keyStoreFileNameModified(String newKeyStore) {
					updateValidity();
				}
			});		
		}
		// Must come after every widget is created, because initConfig writes into all of them.
		initConfig();


		
		return base;
	}
	
	
	
	
	// -----------------------------------------------------------------------
	// --- Validation ---------------------------------------------------------
	// -----------------------------------------------------------------------
		protected void updateValidity() 
		{
			// Starts as valid, so a choice with no key editor to check is accepted, for example
			// SOA selected without add-SOA.
			boolean isValid = true;
			// Only the editor for the chosen option is checked: a bad server keystore makes the
			// panel invalid even if the trust editor holds valid data.
			if (serverTgl.getSelection()) {
				isValid = serverKeyEdt.isValid();
			
			} else if (proxyMode && addSoaTgl.getSelection()) {
				isValid = trustKeyEdt.isValid();
			}
			
			// The client key only counts when everything before it is valid; for example, server
			// invalid plus double auth gives false without checking the client editor.
			if (proxyMode && doubleAuthTgl.getSelection() && isValid) {
				isValid = clientKeyEdt.isValid();
			}
		
			// With no listener set, validity is worked out but not reported to anyone.
			if (securityEditorValidityListener != null) {
				 securityEditorValidityListener.valid(isValid);
			}
		}

	// -----------------------------------------------------------------------
	// --- Callback SelectionListener  ----------------------------------------
	// -----------------------------------------------------------------------
	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) 
	{
		Object source = e.getSource();
		// Picking SOA enables the add-SOA checkbox, which then controls the trust editor, and
		// turns off the server key editor.
		if (source == useSoaTgl) {
			if(proxyMode){
				// Reading the button's enabled state as well as its selection means a disabled SOA
				// button also disables the checkbox.
				addSoaTgl.setEnabled(useSoaTgl.getSelection() && useSoaTgl.getEnabled());
				trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), addSoaTgl.getEnabled() && addSoaTgl.getSelection());
			}
			serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), false);

		} else if (source == addSoaTgl) {
			if(proxyMode){
				trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), addSoaTgl.getEnabled() && addSoaTgl.getSelection());
			}

			serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), false);

		} else if (source == serverTgl) {
			
			if(proxyMode){
				// Picking the server option disables the whole SOA branch and turns on only the
				// server key editor.
				addSoaTgl.setEnabled(false);
				trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), false);

			}

			serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), true);

		} else if (source == doubleAuthTgl) {
			if(proxyMode)clientKeyEdt.setEnabled((Composite) clientKeyEdt.getControl(), doubleAuthTgl.getSelection());

		} else {
			// Only the four buttons register this listener, so any other source means an
			// unexpected widget was wired to it.
			throw new Error("Unhandled source="+source);
		}
		// Runs after the enabled states change, because validity depends on which options are
		// selected.
		updateValidity();
	}
	
	
	
	public void modifyText(ModifyEvent me) {
		Object source = me.getSource();
		// The alias text has no effect on validity or enabled state; its value is only read in
		// saveConfiguration.
		if (source == txtAliasName) {
			// Nothing to do here
		} else { 
			throw new Error("Unhandled source="+source);
		} 
	}
	// -----------------------------------------------------------------------
	// --- Configuration ------------------------------------------------------
	// -----------------------------------------------------------------------
	private void initConfig() 
	{
		// The alias and trust store values are only loaded in proxy mode, because only then do
		// those widgets exist.
		if(proxyMode){
			txtAliasName.setText( sslConfig.getAliasName());
			trustKeyEdt.setPortableFilePathValue( sslConfig.getTruststorePath(),false); 
			trustKeyEdt.setTxtPwd( sslConfig.getTruststorePassword()); 
		}
		serverKeyEdt.setPortableFilePathValue( sslConfig.getServerKeystorePath(),false);
		serverKeyEdt.setTxtPwd( sslConfig.getServerKeystorePassword()); 

		// The stored useSoaCertificate flag decides which radio button is on, and so which key
		// editor starts enabled.
		if (sslConfig.useSoaCertificate()) {
			useSoaTgl.setSelection( true);
			serverTgl.setSelection( false);
			if(proxyMode){
				addSoaTgl.setEnabled(true);
				addSoaTgl.setSelection( sslConfig.addSoaCertificate());
				// The trust editor is enabled exactly when the stored add-SOA flag is true, the
				// same rule widgetSelected applies.
				trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), addSoaTgl.getSelection());
			}
			serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), false);
	
		} else {
			useSoaTgl.setSelection( false);
			serverTgl.setSelection( true);
			if(proxyMode){
				addSoaTgl.setEnabled(false);
				// The add-SOA value is restored even while its checkbox is disabled, so
				// saveConfiguration writes it back unchanged.
				addSoaTgl.setSelection( sslConfig.addSoaCertificate());
				trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), false);
			}
			serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), true);

		}
		
		doubleAuthTgl.setSelection( sslConfig.isDoubleAuth());		
		if(proxyMode){
			clientKeyEdt.setPortableFilePathValue( sslConfig.getClientKeystorePath(),false); 
			clientKeyEdt.setTxtPwd( sslConfig.getClientKeystorePassword());

			// The client editor's enabled state follows the stored double-auth flag, the same rule
			// widgetSelected applies on a click.
			clientKeyEdt.setEnabled((Composite) clientKeyEdt.getControl(), sslConfig.isDoubleAuth());
		}
	}		
	
	// ------------
	
	public WSSSLConfiguration saveConfiguration() 
	{
		// Outside proxy mode, the alias, add-SOA, truststore and client keystore values in
		// sslConfig are left as they were.
		if(proxyMode){
			sslConfig.setAliasName(txtAliasName.getText());
			sslConfig.setAddSoaCertificate(addSoaTgl.getSelection());
			sslConfig.setTruststorePassword(trustKeyEdt.getTxtPwd());
			
			sslConfig.setTruststorePath(trustKeyEdt.getPortableFilePathValue()); 	

		}
		// The server keystore values are saved whichever radio button is chosen, so switching to
		// SOA does not erase them.
		sslConfig.setUseSoaCertificate(useSoaTgl.getSelection());
				
		sslConfig.setServerKeystorePassword(serverKeyEdt.getTxtPwd());
		sslConfig.setServerKeystorePath( serverKeyEdt.getPortableFilePathValue());
		
		if(proxyMode){
			sslConfig.setClientKeystorePassword(clientKeyEdt.getTxtPwd());
			sslConfig.setClientKeystorePath( clientKeyEdt.getPortableFilePathValue());
		}
				
		// Saved in both modes, even though outside proxy mode no client keystore is stored
		// alongside it.
		sslConfig.setDoubleAuth(doubleAuthTgl.getSelection());
		
		return sslConfig;
	}
	
	
	/**
	 * Null until setSecurityEditorValidityListener is called; only updateValidity uses it.
	 */
	private ISecurityEditorValidityListener securityEditorValidityListener = null;
	public void setSecurityEditorValidityListener (ISecurityEditorValidityListener l){
		this.securityEditorValidityListener = l;
	}
}
