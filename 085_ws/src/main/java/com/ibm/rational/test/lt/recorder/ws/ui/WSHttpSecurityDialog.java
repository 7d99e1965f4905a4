/*
 * Shows an OK/Cancel message dialog that hosts a WSHttpSecurityEditor for one SSL configuration.
 * The constructor either adopts the given configuration or creates a new one, named with a base
 * alias name that no entry in the supplied list already uses. createDialogArea builds the editor
 * on that configuration. close copies the editor's values back only when OK was pressed, so
 * callers read getSSLConfiguration once the dialog has closed.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;
import com.ibm.rational.test.lt.ui.ws.util.IWSWFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

//Implements a dialog to edit HTTP security settings.
public class WSHttpSecurityDialog extends MessageDialog {

	private IWSWFactory factory;
	private WSHttpSecurityEditor securityEditor;
	private WSSSLConfiguration sslConfiguration;
	private String[] aliases;

	public WSHttpSecurityDialog(Shell shell, WSSSLConfiguration wsSSLConfiguration, String[] aliases, IWSWFactory factory) {
		// MessageDialog uses the pressed button's index as its return code, so OK at index 0
		// matches OK_ID (0), which close tests for.
		super(shell, WSEDMSG.CSSL_PROPERTIES_GROUP_LABEL, null, null, 0, new String[]{IDialogConstants.OK_LABEL,IDialogConstants.CANCEL_LABEL}, 0);
		this.factory = factory;
		// aliases must be assigned before the null branch below, because getNewAliasName reads it
		// and would fail on a null field.
		this.aliases = aliases;
		if (wsSSLConfiguration == null) {
			sslConfiguration = new WSSSLConfiguration();
			sslConfiguration.setAliasName(getNewAliasName());
		} else {
			sslConfiguration = wsSSLConfiguration;
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite base = factory.createComposite(parent, 0);
		base.setLayoutData(new GridData(GridData.FILL_BOTH));
		base.setLayout(new GridLayout(1, false));
		// securityEditor exists only after this runs, and close relies on it when OK is pressed.
		securityEditor = new WSHttpSecurityEditor(15, sslConfiguration, aliases);
		securityEditor.createControl(base, factory);
		return base;
	}

	public WSSSLConfiguration getSSLConfiguration() {
		return sslConfiguration;
	}

	/**
	 * The editor's values are written into the configuration only when the dialog is closed
	 * with OK.
	 */
	@Override
	public boolean close() {
		//commit the modifications done by the user
		if (getReturnCode() == IDialogConstants.OK_ID)
			sslConfiguration = securityEditor.saveConfiguration();
		return super.close();
	}

	private String getBaseAliasName() {
		return WSEDMSG.CSSL_NEW_ALIAS_BASE_NAME;
	}

	/**
	 * Tries the trimmed base name, then base1, base2 and so on, until no entry in aliases equals
	 * it. For example, with aliases {base, base1} the result is base2.
	 */
	private String getNewAliasName() {
		String base = getBaseAliasName().trim();
		String name = base;
		boolean unic = false;
		int idx = 1;
		while (!unic) {
			unic = true;
			for (int i = 0; i < aliases.length; i++) {
				if (name.equals(aliases[i])) {
					unic = false;
					break;
				}
			}
			if (!unic) {
				name = base + (idx++);
			} else {
				break;
			}
		}
		return name;
	}
}
