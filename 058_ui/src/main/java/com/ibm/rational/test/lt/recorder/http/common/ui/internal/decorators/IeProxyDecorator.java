/*
 * Points the browser's Internet settings at a local recording proxy on a given port and later puts
 * the earlier settings back. proxyfy first makes sure proxy settings are per-user, rereading the
 * flag to confirm the switch, then records every value it will touch in the fields before writing
 * the new ones. unproxyfy writes those recorded values back, so it depends on proxyfy having run
 * first. Subclasses decide the proxy server string through getRegistryValue.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.IEUtil;

import org.eclipse.core.runtime.IStatus;

public abstract class IeProxyDecorator extends BrowserProxyDecorator {

	/**
	 * Snapshot filled by proxyfy and read back by unproxyfy; the two byte arrays are written back
	 * whole.
	 */
	private boolean previousProxySettingsPerUser;
	private boolean previousProxyEnable;
	private String  previousProxyServerValue;
	private String  previousProxyOverride;
	private String  previousAutoConfigURL;
	private byte [] previousDefaultConnectionSettings;
	private byte [] previousSavedLegacySettings;

	@Override
	protected IStatus proxyfy(int port) {
		// Switch IE proxy settings to per-user mode before changing them
		previousProxySettingsPerUser = IEUtil.getProxySettingsPerUser();
		if(!previousProxySettingsPerUser) {
			IEUtil.setProxySettingsPerUser(1);
			boolean newValue = IEUtil.getProxySettingsPerUser();
			// If rereading still reports machine mode, nothing has been saved or changed yet, so
			// the method stops with an error.
			if(!newValue) {
				return koStatus(DecoratorMessages.BROWSER_FAILED_TO_SET_USER_MODE);
			}
		}
		previousProxyEnable              = IEUtil.getProxyEnable();
		previousProxyServerValue         = IEUtil.getProxyServer();
		previousProxyOverride            = IEUtil.getProxyOverride();
		previousAutoConfigURL            = IEUtil.getAutoConfigURL();
		previousDefaultConnectionSettings = IEUtil.getDefaultConnectionSettings();
		previousSavedLegacySettings       = IEUtil.getSavedLegacySettings();
		
		IEUtil.setProxyOverride(null);
		IEUtil.setProxyServer(this.getRegistryValue(port));
		IEUtil.setProxyEnable(true);
		IEUtil.setAutoConfigURL(null);
		return okStatus();
	}

	@Override
	protected IStatus unproxyfy() {
		IEUtil.setAutoConfigURL(previousAutoConfigURL);
		IEUtil.setProxyOverride(previousProxyOverride);
		IEUtil.setProxyServer(previousProxyServerValue);
		IEUtil.setProxyEnable(previousProxyEnable);

		// Restore the saved connection settings blobs
		IEUtil.setDefaultConnectionSettings(previousDefaultConnectionSettings);
		IEUtil.setSavedLegacySettings(previousSavedLegacySettings);
		
		// Machine mode is restored only when it was in use before proxyfy, and rereading the flag
		// confirms it; a failure still refreshes the settings so the restored values take effect.
		if(!previousProxySettingsPerUser) {
			IEUtil.setProxySettingsPerUser(0);
			boolean newValue = IEUtil.getProxySettingsPerUser();
			if(newValue) {
				// Refresh IE with the restored settings before reporting the failure
				IEUtil.refreshInetSettings();
				
				return koStatus(DecoratorMessages.BROWSER_FAILED_TO_SET_MACHINE_MODE);
			}
		}
		
		IEUtil.refreshInetSettings();
		return okStatus();
	}

	protected abstract String getRegistryValue(int port) ;
}
