/*
 * Dialog that gathers credentials for several connections at once, showing up to three tables:
 * NTLM servers, NTLM proxies and Kerberos sets. The constructor re-keys the connection maps by
 * "host:port" strings, which both the tables and the lookup methods use. After the dialog closes,
 * callers pass a connection to getNtlmData or getProxyNtlmData, which rebuild the same key and
 * return the array stored under it.
 */
package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.dialogs.PasswordsTable;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PasswordsDialog extends TrayDialog {

	/**
	 * The key is the host and port joined by a colon, so two connections with the same host and
	 * port share one entry, and the later one wins.
	 */
	private Map<String, String[]> ntlmObjects = new HashMap<String, String[]>();
	private Map<String, String[]> proxyNtlmObjects;
	private String[] kerberosSets;

	public PasswordsDialog(Shell shell, Map<ConfigConnection, String[]> ntlmConnections, Map<ConfigConnection, String[]> proxyNtlmConnections, String[] kerberosSets) {
		super(shell);
		// Both maps must be non-null, because isEmpty is called on them.
		if(!ntlmConnections.isEmpty())
		{
			for(ConfigConnection c : ntlmConnections.keySet())
			{
					ntlmObjects.put(c.getHost() + ":" + c.getPort(), ntlmConnections.get(c)); //$NON-NLS-1$
			}
		}
		proxyNtlmObjects = new HashMap<String, String[]>();
		if(!proxyNtlmConnections.isEmpty())
		{
			for(ConfigConnection c : proxyNtlmConnections.keySet())
			{
					// Every connection in this map must have a proxy, because its proxy host and
					// port form the key.
					proxyNtlmObjects.put(c.getProxy().getProxyHost() + ":" + c.getProxy().getProxyPort(), proxyNtlmConnections.get(c)); //$NON-NLS-1$
			}
		}
		// A null value means no Kerberos table is shown.
		this.kerberosSets = kerberosSets;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		PasswordsTable ntlmPasswordsTable=null;
		Composite newParent = (Composite) super.createDialogArea(parent);
		// A table is built only when it has data. For example, with two NTLM servers, no proxies
		// and null Kerberos sets, only the NTLM table appears. Each table is given a 500 by 100
		// size hint and fills the space available.
		if(!ntlmObjects.isEmpty())
		{		
			ntlmPasswordsTable = new PasswordsTable(ntlmObjects, "NTLM", TestGenUIPlugin.getString("DOMAIN_NAME_PROMPT")); //$NON-NLS-1$ //$NON-NLS-2$
			Composite table = ntlmPasswordsTable.createControl(newParent);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 100;
			gd.widthHint = 500;
			table.setLayoutData(gd);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(newParent, TestGenUIPlugin.getID() + ".PasswordPromptNTLM"); //$NON-NLS-1$
		} 
		if(!proxyNtlmObjects.isEmpty())
		{		
			PasswordsTable proxyNtlmPasswordsTable = new PasswordsTable(proxyNtlmObjects, "Proxy NTLM", TestGenUIPlugin.getString("DOMAIN_NAME_PROMPT")); //$NON-NLS-1$ //$NON-NLS-2$
			Composite table = proxyNtlmPasswordsTable.createControl(newParent);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 100;
			gd.widthHint = 500;
			table.setLayoutData(gd);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(newParent, TestGenUIPlugin.getID() + ".PasswordPromptNTLM"); //$NON-NLS-1$
		} 
		if(kerberosSets!=null)
		{
			PasswordsTable kerberosPasswordsTable = new PasswordsTable(kerberosSets, "Kerberos", TestGenUIPlugin.getString("REALM_NAME_PROMPT")); //$NON-NLS-1$ //$NON-NLS-2$
			Composite table = kerberosPasswordsTable.createControl(newParent);	
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 100;
			gd.widthHint = 500;
			table.setLayoutData(gd);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(newParent, TestGenUIPlugin.getID() + ".PasswordPromptKerberos"); //$NON-NLS-1$
		} 
		return newParent;
	}
	
	public String[] getNtlmData(ConfigConnection c)
	{
		// This returns null when the connection's host and port were not among those passed to the
		// constructor.
		return ntlmObjects.get(c.getHost() + ":" + c.getPort()); //$NON-NLS-1$
	}
	
	public String[] getProxyNtlmData(ConfigConnection c)
	{
		// The proxy lookup uses the connection's proxy, not its host, matching how the constructor
		// built the proxy keys.
		return proxyNtlmObjects.get(c.getProxy().getProxyHost() + ":" + c.getProxy().getProxyPort()); //$NON-NLS-1$
	}

}
