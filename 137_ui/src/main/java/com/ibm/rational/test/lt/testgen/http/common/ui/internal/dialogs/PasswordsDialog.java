/*
 * Shows one modal dialog with a description label and one PasswordsTable section for each of the
 * three authentication kinds whose map is not empty. The maps are the references passed in, not
 * copies, so values typed into the tables are stored in the same String arrays the caller holds.
 * PasswordProvider reads those arrays back after open() returns anything other than cancel.
 */
package com.ibm.rational.test.lt.testgen.http.common.ui.internal.dialogs;

import com.ibm.rational.test.lt.testgen.http.common.ui.internal.DialogsMessages;
import com.ibm.rational.test.lt.testgen.http.common.ui.internal.TestgenHttpCommonUiPlugin;

import java.util.Map;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog allowing the users to enter their passwords
 */
public class PasswordsDialog extends TrayDialog {

	/**
	 * Each map is keyed by host:port, and each value holds the domain (or realm), the user name
	 * and the password at indexes 0, 1 and 2. An empty map leaves its section out.
	 */
	private Map<String, String[]> ntlmConnections;
	private Map<String, String[]> proxyNtlmConnections;
	private Map<String, String[]> kerberosConnections;

	public PasswordsDialog(Shell shell, Map<String, String[]> ntlmConnections, Map<String, String[]> proxyNtlmConnections,
			Map<String, String[]> kerberosConnections) {
		super(shell);
		this.ntlmConnections = ntlmConnections;
		this.proxyNtlmConnections = proxyNtlmConnections;
		this.kerberosConnections = kerberosConnections;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DialogsMessages.PASSWORD_DIALOG_TITLE);
	}

	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		Label label = new Label(c, 1);
		label.setText(DialogsMessages.PASSWORD_DIALOG_DESCRIPTION);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (!ntlmConnections.isEmpty()) {
			PasswordsTable ntlmPasswordsTable = new PasswordsTable(ntlmConnections, DialogsMessages.NTLM_AUTHENTICATION,
					DialogsMessages.NTLM_DOMAIN_NAME);
			Composite table = ntlmPasswordsTable.createControl(c);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			// The hints give each table a preferred area of 500 by 100 pixels, and the FILL and
			// grab flags let it grow with the dialog.
			gd.heightHint = 100;
			gd.widthHint = 500;
			table.setLayoutData(gd);
			// Every section registers its help id on the same composite c, so when several
			// sections are shown, the id from the last one registered is the one kept.
			PlatformUI.getWorkbench().getHelpSystem().setHelp(c, TestgenHttpCommonUiPlugin.PLUGIN_ID + '.'
					+ "PasswordPromptNTLM");
		}
		if (!proxyNtlmConnections.isEmpty()) {
			PasswordsTable proxyNtlmPasswordsTable = new PasswordsTable(proxyNtlmConnections,
					DialogsMessages.PROXY_NTLM_AUTHENTICATION, DialogsMessages.PROXY_NTLM_DOMAIN_NAME);
			Composite table = proxyNtlmPasswordsTable.createControl(c);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 100;
			gd.widthHint = 500;
			table.setLayoutData(gd);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(c, TestgenHttpCommonUiPlugin.PLUGIN_ID + '.'
					+ "PasswordPromptProxyNTLM");
		}
		if (!kerberosConnections.isEmpty()) {
			PasswordsTable kerberosPasswordsTable = new PasswordsTable(kerberosConnections,
					DialogsMessages.KERBEROS_AUTHENTICATION, DialogsMessages.KERBEROS_REALM_NAME);
			Composite table = kerberosPasswordsTable.createControl(c);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 100;
			gd.widthHint = 500;
			table.setLayoutData(gd);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(c, TestgenHttpCommonUiPlugin.PLUGIN_ID + '.'
					+ "PasswordPromptKerberos");
		}
		return c;
	}

}
