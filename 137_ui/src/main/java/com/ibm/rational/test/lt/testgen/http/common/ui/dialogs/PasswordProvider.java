package com.ibm.rational.test.lt.testgen.http.common.ui.dialogs;

import com.ibm.rational.test.lt.testgen.http.common.ui.internal.dialogs.PasswordsDialog;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Collect the passwords for authentication and will call the dialog, as result it will feed the authentication.
 * 
 */
public abstract class PasswordProvider {

	/**
	 * Keyed by object identity, so two equal but distinct authentications each get their own
	 * entry. Several authentications may map to the same host:port and then share one data array.
	 */
	private Map<Object, String> connections;
	private Map<String, String[]> ntlmConnections;
	private Map<String, String[]> proxyNtlmConnections;
	private Map<String, String[]> kerberosConnections;

	public PasswordProvider() {
		connections = new IdentityHashMap<Object, String>();
		ntlmConnections = new HashMap<String, String[]>();
		proxyNtlmConnections = new HashMap<String, String[]>();
		kerberosConnections = new HashMap<String, String[]>();
	}

	/**
	 * Set the result for the authentication that was added prior.
	 * 
	 * @param authentication
	 *            the authentication to handle.
	 * @param result
	 *            the result with : 0 = domain, 1 = user name , 2 = password
	 */
	public abstract void setData(Object authentication, String[] result);

	/**
	 * Add a authentication to provide result based on the server and the data to display on the dialog.
	 * 
	 * @param authentication
	 *            the authentication to handle.
	 * @param hp
	 *            the host:port couple.
	 * @param data
	 *            The data to be filled by the dialog with : 0 = domain, 1 = user name , 2 = password. <br>
	 *            It can be set empty or alimented and will be filled by the dialog as result and will be set automatically in the authentication.
	 */
	public void addNtlmAuthentication(Object authentication, String hp, String[] data) {
		connections.put(authentication, hp);
		// A second add for the same host:port replaces the array, so every authentication on that
		// host:port later receives the newer array.
		ntlmConnections.put(hp, data);
	}

	public void addProxyNtlmAuthentication(Object authentication, String hp, String[] data) {
		connections.put(authentication, hp);
		proxyNtlmConnections.put(hp, data);
	}

	public void addKerberosAuthentication(Object authentication, String hp, String[] data) {
		connections.put(authentication, hp);
		kerberosConnections.put(hp, data);
	}

	public void promptPasswords() {
		if (connections.isEmpty()) {
			return;
		}
		// syncExec blocks the calling thread until the dialog closes, so this may be called off
		// the UI thread.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// With no active workbench window, the dialog opens without a parent shell.
				PasswordsDialog dialog = new PasswordsDialog(window == null ? null : window.getShell(), ntlmConnections,
						proxyNtlmConnections, kerberosConnections);
				int result = dialog.open();
				// The table edits the arrays in place, so a cancelled dialog can leave edits in
				// them. Only setData is skipped.
				if (result != IDialogConstants.CANCEL_ID) {
					for (Object key : connections.keySet()) {
						String hp = connections.get(key);
						// Lookup order is NTLM, then proxy NTLM, then Kerberos. A host:port
						// registered under more than one kind always gets the first array found.
						String[] data = ntlmConnections.get(hp);
						if (data == null) {
							data = proxyNtlmConnections.get(hp);
						}
						if (data == null) {
							data = kerberosConnections.get(hp);
						}
						if (data != null) {
							setData(key, data);
						}
					}
				}
			}
		});

	}

}
