/*
 * Reports whether server user authentication is set up, and prompts for credentials by opening the
 * web reports preference page. The check reads the authentication flag from the plugin preference
 * store and the user ID and password from the secure store. The prompt turns on external,
 * authenticated access in the first store and flushes the second before and after the dialog.
 */
package com.ibm.rational.test.lt.server.execution.ui.preferences;

import com.ibm.rational.test.lt.execution.ui.extensions.ICredentialsRequired;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;

import java.io.IOException;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class CredentialsRequired implements ICredentialsRequired {
	
	/**
	 * Returns true only when authentication is enabled and both the stored user ID and password
	 * are non-empty; a missing secure entry falls back to the empty default and so yields false.
	 */
	public boolean isCredentialsRequired() throws StorageException {
		IPreferenceStore store = RPTServerBundlePlugin.getDefault().getPreferenceStore();
		
		ISecurePreferences secureStore = RPTServerBundlePlugin.getSecurePreference();
		
		boolean isAuth = store.getBoolean(RPTServerBundlePlugin.RPT_SERVER_USERAUTH);
		String sUser = secureStore.get(RPTServerBundlePlugin.RPT_SERVER_USERID, "");
		String strEncryptedPass = secureStore.get(RPTServerBundlePlugin.RPT_SERVER_PASSWORD, "");
		
		if (isAuth && !sUser.isEmpty() && !strEncryptedPass.isEmpty()) {
			return true;
		}
		
		return false;
	}
	
	public void promptForCredentials(Shell shell) throws IOException {
		
		IPreferenceStore store = RPTServerBundlePlugin.getDefault().getPreferenceStore();
		
		// These three settings are forced before the dialog opens, so the page starts with remote
		// access and authentication turned on.
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY, false);
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_ALLOW_EXTERNAL_CONTROL, true);
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_USERAUTH, true);
		RPTServerBundlePlugin.getSecurePreference().flush();
		//Open preference page
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, 
				"com.ibm.rational.test.lt.server.execution.ui.preferences.WebReportsPreferencePage", 
				null, new WebReportsPreferencePage.ForceServerRestartData());

		// The preference dialog blocks here until it closes, so the following flush persists
		// whatever the page wrote to the secure store.
		dialog.open();
		RPTServerBundlePlugin.getSecurePreference().flush();
	}
}
