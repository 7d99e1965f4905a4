/*
 * Builds and drives an SWT form for one SSL configuration: an alias name field, a radio pair that
 * chooses between a truststore key editor and a server keystore editor, and a check box that
 * enables a client keystore editor. createControl builds the widgets and then fills them from the
 * configuration through initConfig. widgetSelected keeps each key editor enabled only while its
 * choice is selected. saveConfiguration writes the widget values back into the same configuration
 * object and returns it, so it must only be called after createControl has built the widgets it
 * reads.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.ui.ws.testeditor.AbstractWSEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;
import com.ibm.rational.test.lt.ui.ws.util.IWSWFactory;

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

//Implements a WSE to edit HTTP security settings.
public class WSHttpSecurityEditor extends AbstractWSEditor implements SelectionListener, ModifyListener {

	private Composite base;

	private Button trustTgl;
	private Button serverTgl;
	private Button doubleAuthTgl;
	private Text txtAliasName;

	private WSHttpKeyEditor trustKeyEdt;
	private WSHttpKeyEditor serverKeyEdt;
	private WSHttpKeyEditor clientKeyEdt;

	private WSSSLConfiguration sslConfig;
	private String[] aliases;

	/**
	 * Both constructors only store the configuration and alias list; no widgets exist until
	 * createControl runs.
	 */
	public WSHttpSecurityEditor(int editor_kind, WSSSLConfiguration sslConfiguration, String[] aliases) {
		super(editor_kind);
		this.sslConfig = sslConfiguration;
		this.aliases = aliases;
	}

	public WSHttpSecurityEditor(AbstractWSEditor parent_editor, WSSSLConfiguration sslConfiguration, String[] aliases) {
		super(parent_editor);
		this.sslConfig = sslConfiguration;
		this.aliases = aliases;
	}

	public Control createControl(Composite parent, IWSWFactory factory) {
		base = factory.createComposite(parent, 0);
		base.setLayoutData(new GridData(GridData.FILL_BOTH));
		base.setLayout(new GridLayout(1, false));
		//alias
		Composite cn = factory.createComposite(base, 0);
		GridLayout cgl = new GridLayout(2, false);
		cn.setLayout(cgl);
		cn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label lblAliasName = factory.createLabel(cn, 0);
		lblAliasName.setText(WSEDMSG.AAE_NAME_LABEL);
		txtAliasName = factory.createText(cn, SWT.BORDER);
		txtAliasName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// modifyText only checks the event source, so typing changes nothing until
		// saveConfiguration reads the field.
		txtAliasName.addModifyListener(this);
		//simple authentication
		Group simpleGrp = new Group(base, SWT.NULL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		simpleGrp.setLayoutData(gd);
		simpleGrp.setLayout(new GridLayout(2, false));
		simpleGrp.setText(WSEDMSG.CSSL_WIZARD_SIMPLE_AUTH);
			trustTgl = factory.createButton(simpleGrp, SWT.RADIO);
			trustTgl.addSelectionListener(this);
			// These starting selections and enabled states are replaced by initConfig at the end
			// of this method.
			trustTgl.setSelection(true);
			trustKeyEdt = new WSHttpKeyEditor(15);
			trustKeyEdt.createControl(simpleGrp, factory, WSEDMSG.CSSL_WIZARD_TRUST_LABEL);
			trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), true);
			serverTgl = factory.createButton(simpleGrp, SWT.RADIO);
			serverTgl.addSelectionListener(this);
			serverTgl.setSelection(false);
			serverKeyEdt = new WSHttpKeyEditor(15);
			serverKeyEdt.createControl(simpleGrp, factory, WSEDMSG.CSSL_WIZARD_KEY_LABEL);
			serverKeyEdt.setEnabled((Composite)serverKeyEdt.getControl(), false);
		//double authentication
		doubleAuthTgl = factory.createButton(base, SWT.CHECK);
		doubleAuthTgl.setText(WSEDMSG.CSSL_WIZARD_DOUBLE_AUTH);
		doubleAuthTgl.addSelectionListener(this);
		doubleAuthTgl.setSelection(false);
		clientKeyEdt = new WSHttpKeyEditor(15);
		clientKeyEdt.createControl(base, factory, WSEDMSG.CSSL_WIZARD_CLIENTKEY_LABEL);
		clientKeyEdt.setEnabled((Composite)clientKeyEdt.getControl(), false);
		//default initializations
		initConfig();
		return base;
	}

	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * Each radio branch sets both key editors explicitly, so exactly one of them ends up enabled.
	 * The check box branch follows the box's current state, and a source not built by this class
	 * raises an Error.
	 */
	public void widgetSelected(SelectionEvent event) {
		Object source = event.getSource();
		if (source == trustTgl) {
			trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), true);
			serverKeyEdt.setEnabled((Composite)serverKeyEdt.getControl(), false);
		} else if (source == serverTgl) {
			trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), false);
			serverKeyEdt.setEnabled((Composite)serverKeyEdt.getControl(), true);
		} else if (source == doubleAuthTgl) {
			clientKeyEdt.setEnabled((Composite)clientKeyEdt.getControl(), doubleAuthTgl.getSelection());
		} else {
			throw new Error("Unhandled source="+source);
		}
	}

	public void modifyText(ModifyEvent event) {
		Object source = event.getSource();
		if (source != txtAliasName) {
			throw new Error("Unhandled source="+source);
		}
	}

	/**
	 * Loads all three paths and passwords whatever the toggles say, then derives the selections
	 * from isAlwaysTrust and isDoubleAuth. For example, isAlwaysTrust false selects serverTgl and
	 * enables only serverKeyEdt.
	 */
	private void initConfig() {
		txtAliasName.setText(sslConfig.getAliasName());
		trustKeyEdt.setPortableFilePathValue(sslConfig.getTruststorePath(), false);
		trustKeyEdt.setTxtPwd(sslConfig.getTruststorePassword());
		serverKeyEdt.setPortableFilePathValue(sslConfig.getServerKeystorePath(), false);
		serverKeyEdt.setTxtPwd(sslConfig.getServerKeystorePassword());
		clientKeyEdt.setPortableFilePathValue(sslConfig.getClientKeystorePath(), false);
		clientKeyEdt.setTxtPwd(sslConfig.getClientKeystorePassword());
		trustTgl.setSelection(sslConfig.isAlwaysTrust());
		trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), sslConfig.isAlwaysTrust());
		serverTgl.setSelection(!sslConfig.isAlwaysTrust());
		serverKeyEdt.setEnabled((Composite)serverKeyEdt.getControl(), !sslConfig.isAlwaysTrust());
		doubleAuthTgl.setSelection(sslConfig.isDoubleAuth());
		clientKeyEdt.setEnabled((Composite)clientKeyEdt.getControl(), sslConfig.isDoubleAuth());
	}

	/**
	 * Stores all three paths and passwords even when their editors are disabled, so hidden values
	 * are kept. The alias is trimmed, and alwaysTrust comes from trustTgl alone. The object
	 * changed and returned is the same one given to the constructor.
	 */
	public WSSSLConfiguration saveConfiguration() {
		sslConfig.setAliasName(txtAliasName.getText().trim());
		sslConfig.setTruststorePassword(trustKeyEdt.getTxtPwd());
		sslConfig.setTruststorePath(trustKeyEdt.getPortableFilePathValue());
		sslConfig.setServerKeystorePassword(serverKeyEdt.getTxtPwd());
		sslConfig.setServerKeystorePath(serverKeyEdt.getPortableFilePathValue());
		sslConfig.setClientKeystorePassword(clientKeyEdt.getTxtPwd());
		sslConfig.setClientKeystorePath(clientKeyEdt.getPortableFilePathValue());
		sslConfig.setAlwaysTrust(trustTgl.getSelection());
		sslConfig.setDoubleAuth(doubleAuthTgl.getSelection());
		return sslConfig;
	}
	
	/**
	 * Returns false for a null or empty name or one equal to any alias entry, and true otherwise.
	 */
	@SuppressWarnings("unused")
	private boolean isUnicAliasName(String newAliasName) {
		if (newAliasName == null || newAliasName.length() == 0) {
			return false;
		}
		for (int i = 0; i < aliases.length; i++) {
			if (newAliasName.equals(aliases[i])) {
				return false;
			}
		}
		return true;
	}
}
